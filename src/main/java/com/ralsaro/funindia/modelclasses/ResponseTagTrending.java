package com.ralsaro.funindia.modelclasses;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Gson envelope for a tag's trending and fresh posts.
 */
public class ResponseTagTrending {
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("all_trending_post")
    @Expose
    private List<AllTrendingPost> allTrendingPost = null;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<AllTrendingPost> getAllTrendingPost() {
        return allTrendingPost;
    }

    /**
     * The same posts as AllUserContent, the element type of the post list adapters the tag pages
     * use (both models read the same keys). Null when the reply has no list.
     */
    public List<AllUserContent> getAllUserContent() {
        Gson gson = new Gson();
        return gson.fromJson(gson.toJsonTree(allTrendingPost), new TypeToken<List<AllUserContent>>() {}.getType());
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setAllTrendingPost(List<AllTrendingPost> allTrendingPost) {
        this.allTrendingPost = allTrendingPost;
    }
}
