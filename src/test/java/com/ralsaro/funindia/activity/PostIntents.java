/*
 * Builds the start intent for a post detail screen from one backend post map, so a test can open
 * that screen without tapping a feed row. The keys are kept letter for letter as the post lists
 * use them, odd capitals and trailing = signs included, since any other spelling becomes a
 * different extra.
 */
package com.ralsaro.funindia.activity;

import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** The extras the post lists hand to a detail screen when a post is tapped (C1), from a backend post. */
final class PostIntents {
    /**
     * screen picks the target class. A field absent from p becomes a null string extra;
     * isShowFollow is the only extra not taken from p, and it is always true.
     */
    static Intent detail(Map<String, String> p, Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("POSTiMAGEpATH", p.get("file_path")).putExtra("NAME", p.get("name"))
                .putExtra("IMG_DETAIL", p.get("file_details")).putExtra("CREATE_TIME", p.get("created_date"))
                .putExtra("TOTAL_LIKE", p.get("total_like")).putExtra("TOTAL_COMMENTS", p.get("total_comments"))
                .putExtra("PROFILEiMAGE", p.get("profile_img")).putExtra("LIKE_STATUS", p.get("like_status"))
                .putExtra("POSTID=", p.get("id")).putExtra("FILETYPE=", p.get("file_type"))
                .putExtra("TAG_NAME", p.get("tag_name")).putExtra("USERNAME", p.get("username"))
                .putExtra("FOLLOW_STATUS", p.get("follow_status")).putExtra("SHARE_STATUS", p.get("share_status"))
                .putExtra("COMMENT_STATUS", p.get("comment_status")).putExtra("USERID", p.get("user_id"))
                .putExtra("TAG_ID", p.get("tag_id")).putExtra("BIO", p.get("bio"))
                .putExtra("TOTAl_SHARE", p.get("total_shared")).putExtra("DELETE_STATUS", p.get("delete_status"))
                .putExtra("isShowFollow", true).putExtra("DOWNLOAD_STATUS", p.get("download_status"))
                .putExtra("POSTVIEW=", p.get("post_view"));
    }
}
