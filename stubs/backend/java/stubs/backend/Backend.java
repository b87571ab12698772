/*
 * Stand-in for the app's PHP backend: the in-memory state and one handler per funindia/api/*.php
 * file (see BackendServer). Test code only.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

/**
 * State and endpoint logic. Every reply has "status" ("1" success, "0" failure with the reason in
 * both "message" and "msg", since the models read one or the other); the SMS-style replies of
 * login.php, reg_user.php and forgot_pwd.php carry "success"/"failure" instead. Ids are decimal
 * strings, dates "yyyy-MM-dd HH:mm:ss", flags "1"/"0". Lists that take a page field return pages of
 * {@link #PAGE_SIZE} (page 1 first), the follow lists pages of {@link #FOLLOW_PAGE_SIZE}; without a page field they
 * return everything.
 */
final class Backend {
    /** Items per page for every other call that sends a page field. */
    static final int PAGE_SIZE = 10;
    /** Users per page of followers_list.php and following_list.php, as their screen pages them. */
    static final int FOLLOW_PAGE_SIZE = 20;

    /** A multipart file part. */
    record Upload(String filename, String contentType, byte[] data) {
    }

    static final class User {
        String id, phone, username, password, deviceId = "", created;
        String name = "", email = "", gender = "", dob = "", bio = "", profileImg = "";
        String accType = "user", infoStatus = "0";
        boolean active = true;
    }

    static final class Post {
        String id, userId, fileType, filePath, details, tagId, created;
        String commentStatus = "1", shareStatus = "1", downloadStatus = "1";
        final Set<String> likes = new LinkedHashSet<>();
        int guestLikes, shares, views;
        final List<String[]> comments = new ArrayList<>(); // user id, text, date
        final List<String[]> reports = new ArrayList<>(); // user id, reason
        boolean deleted;
    }

    static final class Note {
        String id, userId, fromId, kind, postId, created;
        boolean read;
    }

    /** A pending OTP: purpose "login", "register" or "forgot"; register keeps the sign-up fields. */
    record Otp(String code, String purpose, String username, String password, String deviceId) {
    }

    private final Path dir;
    private final SecureRandom random = new SecureRandom();
    private final List<JsonObject> buckets = new ArrayList<>(), tags = new ArrayList<>();
    private final List<JsonObject> dpImages = new ArrayList<>(), statuses = new ArrayList<>();
    private final Set<String> catalogueImages = new LinkedHashSet<>();

    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Post> posts = new LinkedHashMap<>();
    private final Set<String> follows = new LinkedHashSet<>(); // "follower>followed", oldest first
    private final Set<String> blocks = new LinkedHashSet<>(); // "blocker>blocked"
    private final List<Note> notes = new ArrayList<>();
    private final Map<String, Otp> otps = new HashMap<>(); // by phone
    private final Map<String, String> lastOtps = new HashMap<>();
    private final Map<String, String> tokenToId = new HashMap<>(), idToToken = new HashMap<>();
    private final Map<String, Integer> trendingServed = new HashMap<>(); // by user id
    private int nextUser, nextPost, nextNote, nextFile;

    Backend(Path dir) {
        this.dir = dir;
        try (Reader in = new InputStreamReader(Backend.class.getResourceAsStream("/backend-catalogue.json"),
                StandardCharsets.UTF_8)) {
            JsonObject cat = new JsonParser().parse(in).getAsJsonObject();
            cat.getAsJsonArray("buckets").forEach(e -> buckets.add(e.getAsJsonObject()));
            cat.getAsJsonArray("tags").forEach(e -> tags.add(e.getAsJsonObject()));
            cat.getAsJsonArray("dp_images").forEach(e -> dpImages.add(e.getAsJsonObject()));
            cat.getAsJsonArray("statuses").forEach(e -> statuses.add(e.getAsJsonObject()));
            cat.getAsJsonArray("images").forEach(e -> catalogueImages.add(e.getAsString()));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        buckets.forEach(b -> {
            catalogueImages.add(b.get("bucket_icon").getAsString());
            catalogueImages.add(b.get("bucket_img").getAsString());
        });
        tags.forEach(t -> catalogueImages.add(t.get("tag_icon").getAsString()));
        dpImages.forEach(d -> catalogueImages.add("dp_images/" + d.get("imgpath").getAsString()));
    }

    // ---------------------------------------------------------------- test API

    synchronized void reset() {
        users.clear();
        posts.clear();
        follows.clear();
        blocks.clear();
        notes.clear();
        otps.clear();
        lastOtps.clear();
        tokenToId.clear();
        idToToken.clear();
        trendingServed.clear();
        nextUser = nextPost = nextNote = 0;
        try (var files = Files.walk(dir)) {
            files.sorted(Comparator.reverseOrder()).filter(p -> !p.equals(dir)).forEach(p -> p.toFile().delete());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    synchronized String lastOtp(String phone) {
        return lastOtps.get(phone);
    }

    synchronized String createUser(String phone, String username, String password) {
        User u = newUser(phone, username, password, "");
        u.name = username;
        u.infoStatus = "1";
        return u.id;
    }

    synchronized String createPost(String userId, String fileType, String details, String tagId) {
        String path = "";
        if (!fileType.equals("text")) {
            boolean video = fileType.equals("video");
            path = store(new Upload(video ? "clip.mp4" : "photo.png", "", video ? new byte[64] : png(details)));
        }
        return newPost(userId, fileType, path, details, tagId, "1", "1", "1").id;
    }

    synchronized void follow(String userId, String otherId) {
        if (!follows.contains(userId + ">" + otherId)) {
            toggleFollow(userId, otherId);
        }
    }

    synchronized Map<String, String> userView(String userId, String viewerId) {
        User u = users.get(userId);
        return u == null ? null : flat(userJson(u, viewerId == null ? userId : viewerId));
    }

    synchronized Map<String, String> postView(String postId, String viewerId) {
        Post p = posts.get(postId);
        if (p == null) {
            return null;
        }
        Map<String, String> m = flat(postJson(p, viewerId == null ? "" : viewerId));
        m.put("total_report", String.valueOf(p.reports.size()));
        m.put("reported_by", p.reports.stream().map(r -> r[0]).collect(Collectors.joining(",")));
        m.put("deleted", p.deleted ? "1" : "0");
        return m;
    }

    synchronized String tagId(String tagName) {
        return tags.stream().filter(t -> str(t, "tag_name").equals(tagName)).map(t -> str(t, "id")).findFirst().orElse(null);
    }

    synchronized byte[] media(String path) {
        Path file = dir.resolve(path).normalize();
        try {
            if (file.startsWith(dir) && Files.isRegularFile(file)) {
                return Files.readAllBytes(file);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return catalogueImages.contains(path) ? png(path) : null;
    }

    static String contentType(String path) {
        String p = path.toLowerCase(Locale.ROOT);
        return p.endsWith(".png") ? "image/png" : p.endsWith(".jpg") || p.endsWith(".jpeg") ? "image/jpeg"
                : p.endsWith(".gif") ? "image/gif" : p.endsWith(".mp4") ? "video/mp4" : "application/octet-stream";
    }

    // ---------------------------------------------------------------- endpoints

    synchronized JsonObject api(String php, Map<String, String> f, Map<String, Upload> files) {
        switch (php) {
            case "reg_user.php": return register(f);
            case "login.php": return login(f);
            case "confirm.php": return confirm(f);
            case "forgot_pwd.php": return forgotPassword(f);
            case "forgot_confirm.php": return forgotConfirm(f);
            case "personal_details.php": return personalDetails(f, files);
            case "edit_profile.php": return editProfile(f, files);
            case "check_username.php": return checkUsername(f);
            case "user_details.php": return userDetails(get(f, "user_id"), get(f, "user_id"));
            case "user_profile_detail.php": return userDetails(get(f, "view_id"), get(f, "user_id"));
            case "deactive_user.php": return deactivate(f);
            case "upload_file.php": return upload(f, files);
            case "post_text.php": return postText(f);
            case "repost.php": return repost(f);
            case "delete_post.php": return deletePost(f);
            case "report_post.php": return reportPost(f);
            case "share_post.php": return sharePost(f);
            case "like_contents.php": return like(f);
            case "comment_contents.php": return addComment(f);
            case "comment_details.php": return comments(f);
            case "post_details.php": return postDetails(f);
            case "view_myupload.php": return userPosts(f);
            case "view_post.php": return followFeed(f);
            case "tranding_post.php": return homeTrending(f);
            case "funindia_tranding.php": return guestTrending();
            case "allvideo_feed.php": return videoFeed(f);
            case "tag_trending.php": return tagPosts(f, true);
            case "tag_all_post.php": return tagPosts(f, false);
            case "tag_top_profile.php": return topProfiles(f);
            case "bucket_trending.php": return bucketTrending(f);
            case "bucket_list.php": return bucketList();
            case "tag_list.php": return tagList(f);
            case "view_dp_images.php": return catalogueList(dpImages, f);
            case "view_status.php": return catalogueList(statuses, f);
            case "follow.php": return followToggle(f);
            case "following_list.php": return followList(f, false);
            case "followers_list.php": return followList(f, true);
            case "user_suggestions.php": return suggestions(f);
            case "block_user.php": return blockToggle(f);
            case "block_list.php": return blockList(f);
            case "search.php": return search(f);
            case "view_notification.php": return notifications(f);
            case "notification_status.php": return notificationStatus(f);
            case "encrypt.php": return encrypt(f);
            case "decrypt.php": return decrypt(f, false);
            case "tagid_decrypt.php": return decrypt(f, true);
            default: return fail("Unknown service " + php);
        }
    }

    // ---- sign-up, login, OTP

    private JsonObject register(Map<String, String> f) {
        String phone = get(f, "phone"), username = get(f, "username"), password = get(f, "password");
        if (phone.isEmpty() || username.isEmpty() || password.isEmpty()) {
            return smsReply("0", "Username, password and phone are required", phone);
        }
        if (byPhone(phone) != null) {
            return smsReply("0", "Phone number is already registered", phone);
        }
        if (byUsername(username) != null) {
            return smsReply("0", "Username is already taken", phone);
        }
        return sendOtp(phone, new Otp(otpCode(), "register", username, password, get(f, "device_id")));
    }

    private JsonObject login(Map<String, String> f) {
        String phone = get(f, "phone");
        if (phone.matches("\\d{10}") && byPhone(phone) == null) {
            return smsReply("0", "Phone number is not registered, please sign up", phone);
        }
        return sendOtp(phone, new Otp(otpCode(), "login", null, null, get(f, "device_id")));
    }

    private JsonObject forgotPassword(Map<String, String> f) {
        String phone = get(f, "phone");
        if (phone.matches("\\d{10}") && byPhone(phone) == null) {
            return smsReply("0", "Phone number is not registered", phone);
        }
        return sendOtp(phone, new Otp(otpCode(), "forgot", null, null, null));
    }

    /**
     * The SMS gateway's part: a number that isn't 10 digits fails with a warning (login and forgot
     * password check it before the lookup, as the gateway would reject it anyway), else the code is
     * "sent".
     */
    private JsonObject sendOtp(String phone, Otp otp) {
        if (!phone.matches("\\d{10}")) {
            return smsReply("failure", "Invalid number", phone);
        }
        otps.put(phone, otp);
        lastOtps.put(phone, otp.code());
        System.out.println("[backend] OTP for " + phone + " (" + otp.purpose() + "): " + otp.code());
        return smsReply("success", "OTP sent", phone);
    }

    /** The reply parsed as OTPStatus, where "message" is an object, so the text goes in "msg". */
    private static JsonObject smsReply(String status, String text, String phone) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("msg", text);
        if (status.equals("success")) {
            o.addProperty("num_messages", 1);
            JsonObject id = new JsonObject();
            id.addProperty("id", String.valueOf(System.nanoTime()));
            id.addProperty("recipient", Long.parseLong("91" + phone));
            o.add("messages", array(id));
        } else if (status.equals("failure")) {
            JsonObject warning = new JsonObject();
            warning.addProperty("message", text);
            warning.addProperty("numbers", phone);
            o.add("warnings", array(warning));
            JsonObject error = new JsonObject();
            error.addProperty("code", 4);
            error.addProperty("message", "No recipients specified");
            o.add("errors", array(error));
        }
        return o;
    }

    private JsonObject confirm(Map<String, String> f) {
        String phone = get(f, "phone");
        Otp otp = otps.get(phone);
        if (otp == null || otp.purpose().equals("forgot") || !otp.code().equals(get(f, "otp"))) {
            return fail("Invalid OTP");
        }
        otps.remove(phone);
        User u;
        if (otp.purpose().equals("register")) {
            if (byPhone(phone) != null || byUsername(otp.username()) != null) {
                return fail("Phone number or username is already registered");
            }
            u = newUser(phone, otp.username(), otp.password(), otp.deviceId());
        } else {
            u = byPhone(phone);
            u.deviceId = otp.deviceId();
            u.active = true; // logging in again undoes a deactivation
        }
        JsonObject o = ok("OTP verified");
        o.add("data", userJson(u, u.id));
        return o;
    }

    private JsonObject forgotConfirm(Map<String, String> f) {
        String phone = get(f, "phone");
        Otp otp = otps.get(phone);
        if (otp == null || !otp.purpose().equals("forgot") || !otp.code().equals(get(f, "otp"))) {
            return fail("Invalid OTP");
        }
        if (get(f, "password").length() < 6) {
            return fail("Password must have at least 6 characters");
        }
        otps.remove(phone);
        User u = byPhone(phone);
        u.password = get(f, "password");
        u.deviceId = get(f, "device_id");
        u.active = true;
        JsonObject o = ok("Password changed");
        o.add("details", userJson(u, u.id));
        return o;
    }

    // ---- profiles

    private JsonObject personalDetails(Map<String, String> f, Map<String, Upload> files) {
        User u = byPhone(get(f, "phone"));
        if (u == null) {
            return fail("User not found");
        }
        String username = get(f, "username");
        if (!username.isEmpty()) {
            User other = byUsername(username);
            if (other != null && other != u) {
                return fail("Username is already taken");
            }
            u.username = username;
        }
        u.gender = get(f, "gender");
        u.dob = get(f, "dob");
        u.name = get(f, "name");
        u.bio = get(f, "bio");
        Upload image = firstFile(files);
        if (image != null) {
            u.profileImg = store(image);
        }
        u.infoStatus = "1";
        JsonObject o = ok("Profile saved");
        o.add("Details", userJson(u, u.id));
        return o;
    }

    private JsonObject editProfile(Map<String, String> f, Map<String, Upload> files) {
        User u = activeUser(get(f, "user_id"));
        if (u == null) {
            return fail("User not found");
        }
        String username = get(f, "username");
        User other = byUsername(username);
        if (username.isEmpty() || (other != null && other != u)) {
            return fail("Username is already taken");
        }
        u.username = username;
        u.gender = get(f, "gender");
        u.dob = get(f, "dob");
        u.name = get(f, "name");
        u.email = get(f, "email");
        u.bio = get(f, "bio");
        Upload image = firstFile(files);
        u.profileImg = image != null ? store(image) : get(f, "profile_link");
        u.infoStatus = "1";
        JsonObject o = ok("Profile updated");
        o.add("Details", userJson(u, u.id));
        return o;
    }

    private JsonObject checkUsername(Map<String, String> f) {
        String username = get(f, "username");
        return username.isEmpty() || byUsername(username) != null ? fail("Username is already taken")
                : ok("Username is available");
    }

    private JsonObject userDetails(String userId, String viewerId) {
        User u = users.get(userId);
        if (u == null || !u.active || (blocks.contains(userId + ">" + viewerId) && !blocks.contains(viewerId + ">" + userId))) {
            return fail("User not found");
        }
        JsonObject o = ok("User details");
        o.add("user_details", array(userJson(u, viewerId)));
        return o;
    }

    private JsonObject deactivate(Map<String, String> f) {
        User u = activeUser(get(f, "user_id"));
        if (u == null || !u.phone.equals(get(f, "mobile_no"))) {
            return fail("User and phone number don't match");
        }
        u.active = false;
        return ok("Account deactivated");
    }

    // ---- posting

    private JsonObject upload(Map<String, String> f, Map<String, Upload> files) {
        User u = activeUser(get(f, "user_id"));
        Upload file = firstFile(files);
        String type = get(f, "file_type");
        if (u == null || file == null || !(type.equals("image") || type.equals("video"))) {
            return fail("User, file type and file are required");
        }
        if (tag(get(f, "tag_id")) == null) {
            return fail("Please select a tag");
        }
        newPost(u.id, type, store(file), unescaped(f, "file_details"), get(f, "tag_id"), flag(f, "comment_status"),
                flag(f, "share_status"), flag(f, "download_status"));
        return ok("Post uploaded successfully");
    }

    private JsonObject postText(Map<String, String> f) {
        User u = activeUser(get(f, "user_id"));
        if (u == null || get(f, "file_details").isEmpty()) {
            return fail("User and text are required");
        }
        if (tag(get(f, "tag_id")) == null) {
            return fail("Please select a tag");
        }
        newPost(u.id, "text", "", unescaped(f, "file_details"), get(f, "tag_id"), flag(f, "comment_status"),
                flag(f, "share_status"), "0");
        return ok("Post uploaded successfully");
    }

    private JsonObject repost(Map<String, String> f) {
        User u = activeUser(get(f, "user_id"));
        Post original = visiblePost(get(f, "post_id"), get(f, "user_id"));
        if (u == null || original == null) {
            return fail("Post not found");
        }
        String tagId = tag(get(f, "tag_id")) != null ? get(f, "tag_id") : original.tagId;
        String details = get(f, "file_details").isEmpty() ? original.details : get(f, "file_details");
        newPost(u.id, original.fileType, original.filePath, details, tagId, flag(f, "comment_status"),
                flag(f, "share_status"), flag(f, "download_status"));
        return ok("Reposted successfully");
    }

    private JsonObject deletePost(Map<String, String> f) {
        Post p = visiblePost(get(f, "post_id"), get(f, "user_id"));
        if (p == null || !p.userId.equals(get(f, "user_id"))) {
            return fail("You can only delete your own post");
        }
        p.deleted = true;
        return ok("Post deleted");
    }

    private JsonObject reportPost(Map<String, String> f) {
        Post p = visiblePost(get(f, "post_id"), get(f, "user_id"));
        if (p == null || activeUser(get(f, "user_id")) == null) {
            return fail("Post not found");
        }
        if (get(f, "comment").isEmpty()) {
            return fail("Please give a reason");
        }
        p.reports.add(new String[]{get(f, "user_id"), unescaped(f, "comment")});
        return ok("Thanks, the post has been reported");
    }

    private JsonObject sharePost(Map<String, String> f) {
        Post p = visiblePost(get(f, "content_id"), get(f, "user_id"));
        if (p == null) {
            return fail("Post not found");
        }
        if (!p.shareStatus.equals("1")) {
            return fail("Sharing is turned off for this post");
        }
        p.shares++;
        JsonObject o = ok("Shared");
        o.addProperty("total_share", String.valueOf(p.shares));
        return o;
    }

    private JsonObject like(Map<String, String> f) {
        String userId = get(f, "user_id");
        Post p = visiblePost(get(f, "content_id"), userId);
        boolean like = get(f, "like_status").equals("1");
        if (p == null || !(like || get(f, "like_status").equals("0")) || (!userId.isEmpty() && activeUser(userId) == null)) {
            JsonObject o = fail("Post not found");
            o.addProperty("status_msg", "Post not found");
            return o;
        }
        if (userId.isEmpty()) {
            p.guestLikes = Math.max(0, p.guestLikes + (like ? 1 : -1));
        } else if (like && p.likes.add(userId)) {
            notify(p.userId, userId, "like", p.id);
        } else if (!like) {
            p.likes.remove(userId);
        }
        JsonObject o = ok(like ? "Liked" : "Unliked");
        o.addProperty("status_msg", like ? "liked" : "unliked");
        o.addProperty("total_like", String.valueOf(likeCount(p)));
        return o;
    }

    private JsonObject addComment(Map<String, String> f) {
        String userId = get(f, "user_id");
        Post p = visiblePost(get(f, "content_id"), userId);
        if (p == null || activeUser(userId) == null) {
            return fail("Post not found");
        }
        if (!p.commentStatus.equals("1")) {
            return fail("Comments are turned off for this post");
        }
        if (get(f, "comment").isEmpty()) {
            return fail("Please write a comment");
        }
        p.comments.add(new String[]{userId, unescaped(f, "comment"), now()});
        notify(p.userId, userId, "comment", p.id);
        return ok("Comment added");
    }

    private JsonObject comments(Map<String, String> f) {
        Post p = posts.get(get(f, "content_id"));
        if (p == null || p.deleted) {
            return fail("Post not found");
        }
        JsonArray list = new JsonArray();
        for (String[] c : p.comments) {
            User u = users.get(c[0]);
            if (u.active) {
                JsonObject o = new JsonObject();
                o.addProperty("user_id", u.id);
                o.addProperty("username", u.username);
                o.addProperty("profile_img", u.profileImg);
                o.addProperty("comment", c[1]);
                o.addProperty("created_date", c[2]);
                list.add(o);
            }
        }
        JsonObject o = ok("Comments");
        o.add("details", list);
        return o;
    }

    private JsonObject postDetails(Map<String, String> f) {
        String viewer = get(f, "user_id");
        Post p = visiblePost(get(f, "post_id"), viewer);
        if (p == null) {
            return fail("Post not found");
        }
        p.views++;
        JsonObject o = ok("Post details");
        o.add("details", array(postJson(p, viewer)));
        return o;
    }

    // ---- feeds

    private JsonObject userPosts(Map<String, String> f) {
        String owner = get(f, "user_id"), viewer = get(f, "login_id").isEmpty() ? owner : get(f, "login_id");
        if (activeUser(owner) == null) {
            return fail("User not found");
        }
        return postList("all_user_content", newest(p -> p.userId.equals(owner), viewer), viewer, f);
    }

    private JsonObject followFeed(Map<String, String> f) {
        String viewer = get(f, "user_id");
        if (activeUser(viewer) == null) {
            return fail("User not found");
        }
        return postList("all_user_content", newest(p -> follows.contains(viewer + ">" + p.userId), viewer), viewer, f);
    }

    /**
     * Sends no page: each call gives the next {@link #PAGE_SIZE} trending posts this user hasn't been
     * given yet; after the last one an empty list (which stops load-more), and the call after that
     * starts again from the top.
     */
    private JsonObject homeTrending(Map<String, String> f) {
        String viewer = get(f, "user_id");
        List<Post> all = trending(p -> true, viewer);
        int served = trendingServed.getOrDefault(viewer, 0);
        if (served >= all.size()) {
            trendingServed.remove(viewer);
            return postList("all_user_content", List.of(), viewer, Map.of());
        }
        List<Post> page = all.subList(served, Math.min(all.size(), served + PAGE_SIZE));
        trendingServed.put(viewer, served + page.size());
        return postList("all_user_content", page, viewer, Map.of());
    }

    private JsonObject guestTrending() {
        return postList("all_user_content", trending(p -> true, ""), "", Map.of());
    }

    private JsonObject videoFeed(Map<String, String> f) {
        String viewer = get(f, "user_id");
        return postList("all_video_content", trending(p -> p.fileType.equals("video"), viewer), viewer, f);
    }

    private JsonObject tagPosts(Map<String, String> f, boolean trending) {
        String viewer = get(f, "user_id"), tagId = get(f, "tag_id");
        if (tag(tagId) == null) {
            return fail("Tag not found");
        }
        Predicate<Post> inTag = p -> p.tagId.equals(tagId);
        return postList("all_trending_post", trending ? trending(inTag, viewer) : newest(inTag, viewer), viewer, f);
    }

    private JsonObject bucketTrending(Map<String, String> f) {
        String viewer = get(f, "user_id"), bucketId = get(f, "bucket_id");
        Set<String> inBucket = tags.stream().filter(t -> str(t, "bucket_id").equals(bucketId))
                .map(t -> str(t, "id")).collect(Collectors.toSet());
        if (inBucket.isEmpty()) {
            return fail("Bucket not found");
        }
        return postList("data", trending(p -> inBucket.contains(p.tagId), viewer), viewer, f);
    }

    private JsonObject topProfiles(Map<String, String> f) {
        String viewer = get(f, "user_id"), tagId = get(f, "tag_id");
        if (tag(tagId) == null) {
            return fail("Tag not found");
        }
        Map<String, int[]> score = new LinkedHashMap<>(); // user id -> likes, posts
        for (Post p : newest(p -> p.tagId.equals(tagId), viewer)) {
            int[] s = score.computeIfAbsent(p.userId, k -> new int[2]);
            s[0] += likeCount(p);
            s[1]++;
        }
        List<String> ranked = new ArrayList<>(score.keySet());
        ranked.sort(Comparator.<String>comparingInt(id -> -score.get(id)[0]).thenComparingInt(id -> -score.get(id)[1]));
        JsonArray list = new JsonArray();
        for (String id : page(ranked, f)) {
            JsonObject o = userJson(users.get(id), viewer);
            o.addProperty("total_like", String.valueOf(score.get(id)[0]));
            o.addProperty("tag_post", String.valueOf(score.get(id)[1]));
            list.add(o);
        }
        JsonObject o = ok("Top profiles");
        o.add("user_details", list);
        return o;
    }

    // ---- catalogue

    private JsonObject bucketList() {
        JsonObject o = ok("Buckets");
        o.add("bucket_details", toArray(buckets));
        return o;
    }

    private JsonObject tagList(Map<String, String> f) {
        String bucketId = get(f, "bucket_id");
        List<JsonObject> list = tags.stream().filter(t -> str(t, "bucket_id").equals(bucketId)).collect(Collectors.toList());
        if (list.isEmpty()) {
            return fail("Bucket not found");
        }
        JsonObject o = ok("Tags");
        o.add("tag_details", toArray(list));
        return o;
    }

    private JsonObject catalogueList(List<JsonObject> items, Map<String, String> f) {
        JsonObject o = ok("List");
        o.add("data", toArray(page(items, f)));
        return o;
    }

    // ---- follows, blocks, suggestions

    private JsonObject followToggle(Map<String, String> f) {
        String me = get(f, "userId"), other = get(f, "followerId");
        if (activeUser(me) == null || activeUser(other) == null || me.equals(other) || blockedBy(me, other)) {
            return fail("You can't follow this user");
        }
        boolean followed = toggleFollow(me, other);
        JsonObject o = ok(followed ? "followed" : "unfollowed");
        o.addProperty("user_followers", String.valueOf(followerIds(other).size()));
        return o;
    }

    private JsonObject followList(Map<String, String> f, boolean followers) {
        String userId = get(f, "userId"), viewer = get(f, "login_id");
        if (activeUser(userId) == null) {
            return fail("User not found");
        }
        List<String> ids = followers ? followerIds(userId) : followingIds(userId);
        List<String> shown = new ArrayList<>();
        for (int i = ids.size() - 1; i >= 0; i--) { // newest follow first
            if (activeUser(ids.get(i)) != null && !blockedBy(ids.get(i), viewer)) {
                shown.add(ids.get(i));
            }
        }
        JsonArray list = new JsonArray();
        page(shown, f, FOLLOW_PAGE_SIZE).forEach(id -> list.add(userJson(users.get(id), viewer)));
        JsonObject o = ok(followers ? "Followers" : "Following");
        o.add("user_list", list);
        return o;
    }

    /**
     * Users loginId doesn't follow yet, other than userId: first those around userId (whom userId follows, then userId's
     * followers), then everyone else by follower count.
     */
    private JsonObject suggestions(Map<String, String> f) {
        String userId = get(f, "user_id"), viewer = get(f, "login_id").isEmpty() ? userId : get(f, "login_id");
        List<String> near = new ArrayList<>(followingIds(userId));
        near.addAll(followerIds(userId));
        List<String> rest = new ArrayList<>(users.keySet());
        rest.sort(Comparator.comparingInt(id -> -followerIds(id).size()));
        near.addAll(rest);
        List<String> shown = near.stream().distinct()
                .filter(id -> !id.equals(viewer) && !id.equals(userId) && !follows.contains(viewer + ">" + id) && activeUser(id) != null
                        && !blockedBy(id, viewer)).collect(Collectors.toList());
        JsonArray list = new JsonArray();
        page(shown, f).forEach(id -> list.add(userJson(users.get(id), viewer)));
        JsonObject o = ok("Suggestions");
        o.add("data", list);
        return o;
    }

    private JsonObject blockToggle(Map<String, String> f) {
        String me = get(f, "userId"), other = get(f, "blockId");
        if (activeUser(me) == null || users.get(other) == null || me.equals(other)) {
            return fail("You can't block this user");
        }
        if (blocks.remove(me + ">" + other)) {
            return ok("Unblocked");
        }
        blocks.add(me + ">" + other);
        follows.remove(me + ">" + other);
        follows.remove(other + ">" + me);
        return ok("Blocked");
    }

    private JsonObject blockList(Map<String, String> f) {
        String me = get(f, "userId");
        if (activeUser(me) == null) {
            return fail("User not found");
        }
        JsonArray list = new JsonArray();
        for (String b : blocks) {
            if (b.startsWith(me + ">")) {
                User u = users.get(b.substring(me.length() + 1));
                JsonObject o = new JsonObject();
                o.addProperty("blockID", u.id);
                o.addProperty("blockStatus", "1");
                o.addProperty("username", u.username);
                o.addProperty("name", u.name);
                o.addProperty("profile_img", u.profileImg);
                list.add(o);
            }
        }
        JsonObject o = ok("Blocked users");
        o.add("user_details", list);
        return o;
    }

    // ---- search, notifications, share ids

    /**
     * Users whose username or name contains the text, then users with posts in a tag whose name
     * contains it (most liked first); case is ignored.
     */
    private JsonObject search(Map<String, String> f) {
        String viewer = get(f, "user_id"), q = get(f, "username").toLowerCase(Locale.ROOT);
        if (q.isEmpty()) {
            return fail("Nothing to search");
        }
        Set<String> found = new LinkedHashSet<>();
        users.values().stream().filter(u -> u.username.toLowerCase(Locale.ROOT).contains(q)
                || u.name.toLowerCase(Locale.ROOT).contains(q)).forEach(u -> found.add(u.id));
        Set<String> tagIds = tags.stream().filter(t -> str(t, "tag_name").toLowerCase(Locale.ROOT).contains(q))
                .map(t -> str(t, "id")).collect(Collectors.toSet());
        trending(p -> tagIds.contains(p.tagId), viewer).forEach(p -> found.add(p.userId));
        JsonArray list = new JsonArray();
        found.stream().filter(id -> !id.equals(viewer) && activeUser(id) != null && !blockedBy(id, viewer))
                .forEach(id -> list.add(userJson(users.get(id), viewer)));
        JsonObject o = ok(list.size() == 0 ? "Nothing found" : "Search results");
        o.add("tag_details", list);
        return o;
    }

    private JsonObject notifications(Map<String, String> f) {
        String me = get(f, "user_id");
        if (activeUser(me) == null) {
            return fail("User not found");
        }
        List<Note> mine = new ArrayList<>();
        for (int i = notes.size() - 1; i >= 0; i--) {
            Note n = notes.get(i);
            if (n.userId.equals(me) && activeUser(n.fromId) != null && !blockedBy(n.fromId, me)
                    && (n.postId.isEmpty() || !posts.get(n.postId).deleted)) {
                mine.add(n);
            }
        }
        JsonArray list = new JsonArray();
        for (Note n : page(mine, f)) {
            User from = users.get(n.fromId);
            JsonObject o = new JsonObject();
            o.addProperty("id", n.id);
            o.addProperty("notification_type", n.kind);
            o.addProperty("user_id", from.id);
            o.addProperty("username", from.username);
            o.addProperty("name", from.name);
            o.addProperty("profile_img", from.profileImg);
            o.addProperty("post_id", n.postId);
            Post p = posts.get(n.postId);
            o.addProperty("file_type", p == null ? "" : p.fileType);
            o.addProperty("file_path", p == null ? "" : p.filePath);
            o.addProperty("message", from.username + (n.kind.equals("like") ? " liked your post"
                    : n.kind.equals("comment") ? " commented on your post" : " started following you"));
            o.addProperty("read_status", n.read ? "1" : "0");
            o.addProperty("created_date", n.created);
            list.add(o);
        }
        JsonObject o = ok("Notifications");
        o.add("notifications", list);
        return o;
    }

    private JsonObject notificationStatus(Map<String, String> f) {
        for (Note n : notes) {
            if (n.id.equals(get(f, "nid"))) {
                n.read = true;
                return ok("Notification read");
            }
        }
        return fail("Notification not found");
    }

    /** Hands out an opaque random token for the id (the same one every time) and remembers it. */
    private JsonObject encrypt(Map<String, String> f) {
        String id = get(f, "id");
        if (id.isEmpty()) {
            return fail("Id is required");
        }
        String token = idToToken.get(id);
        if (token == null) {
            String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
            StringBuilder sb = new StringBuilder();
            while (sb.length() < 16 || tokenToId.containsKey(sb.toString())) {
                sb.append(chars.charAt(random.nextInt(chars.length())));
            }
            token = sb.toString();
            idToToken.put(id, token);
            tokenToId.put(token, id);
        }
        JsonObject o = ok("Encrypted");
        o.addProperty("id", token);
        return o;
    }

    private JsonObject decrypt(Map<String, String> f, boolean tag) {
        String id = tokenToId.get(get(f, "id"));
        JsonObject t = tag && id != null ? tag(id) : null;
        if (id == null || (tag && t == null)) {
            return fail("Invalid link");
        }
        JsonObject o = ok("Decrypted");
        o.addProperty("id", id);
        if (t != null) {
            o.addProperty("tag_name", str(t, "tag_name"));
        }
        return o;
    }

    // ---------------------------------------------------------------- state helpers

    private User newUser(String phone, String username, String password, String deviceId) {
        User u = new User();
        u.id = String.valueOf(++nextUser);
        u.phone = phone;
        u.username = username;
        u.password = password;
        u.deviceId = deviceId;
        u.created = now();
        users.put(u.id, u);
        return u;
    }

    private Post newPost(String userId, String type, String path, String details, String tagId,
                         String comment, String share, String download) {
        if (users.get(userId) == null || tag(tagId) == null) {
            throw new IllegalArgumentException("no user " + userId + " or tag " + tagId);
        }
        Post p = new Post();
        p.id = String.valueOf(++nextPost);
        p.userId = userId;
        p.fileType = type;
        p.filePath = path;
        p.details = details;
        p.tagId = tagId;
        p.commentStatus = comment;
        p.shareStatus = share;
        p.downloadStatus = download;
        p.created = now();
        posts.put(p.id, p);
        return p;
    }

    /** Saves an uploaded file under the temp dir; returns its path as the app joins it to a host. */
    private String store(Upload upload) {
        String name = upload.filename() == null ? "" : upload.filename();
        String ext = name.contains(".") ? name.substring(name.lastIndexOf('.')).replaceAll("[^.A-Za-z0-9]", "") : "";
        String path = "uploads/" + (++nextFile) + ext.toLowerCase(Locale.ROOT);
        try {
            Files.createDirectories(dir.resolve("uploads"));
            Files.write(dir.resolve(path), upload.data());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return path;
    }

    private boolean toggleFollow(String me, String other) {
        if (follows.remove(me + ">" + other)) {
            return false;
        }
        follows.add(me + ">" + other);
        notify(other, me, "follow", "");
        return true;
    }

    private void notify(String userId, String fromId, String kind, String postId) {
        if (!userId.equals(fromId)) {
            Note n = new Note();
            n.id = String.valueOf(++nextNote);
            n.userId = userId;
            n.fromId = fromId;
            n.kind = kind;
            n.postId = postId;
            n.created = now();
            notes.add(n);
        }
    }

    private List<String> followerIds(String userId) {
        return follows.stream().filter(s -> s.endsWith(">" + userId)).map(s -> s.substring(0, s.indexOf('>')))
                .collect(Collectors.toList());
    }

    private List<String> followingIds(String userId) {
        return follows.stream().filter(s -> s.startsWith(userId + ">")).map(s -> s.substring(s.indexOf('>') + 1))
                .collect(Collectors.toList());
    }

    /** True if either of the two has blocked the other. */
    private boolean blockedBy(String a, String b) {
        return blocks.contains(a + ">" + b) || blocks.contains(b + ">" + a);
    }

    private User activeUser(String id) {
        User u = users.get(id);
        return u != null && u.active ? u : null;
    }

    private User byPhone(String phone) {
        return users.values().stream().filter(u -> u.phone.equals(phone)).findFirst().orElse(null);
    }

    private User byUsername(String username) {
        return users.values().stream().filter(u -> u.username.equalsIgnoreCase(username)).findFirst().orElse(null);
    }

    /** A post the viewer ("" for a guest) may see: not deleted, author active, no block either way. */
    private Post visiblePost(String id, String viewer) {
        Post p = posts.get(id);
        return p != null && !p.deleted && activeUser(p.userId) != null && !blockedBy(p.userId, viewer) ? p : null;
    }

    private List<Post> newest(Predicate<Post> filter, String viewer) {
        List<Post> list = posts.values().stream().filter(p -> visiblePost(p.id, viewer) != null && filter.test(p))
                .collect(Collectors.toList());
        java.util.Collections.reverse(list);
        return list;
    }

    /** Newest first, then stably by score: likes x3 + comments x2 + shares x2 + views. */
    private List<Post> trending(Predicate<Post> filter, String viewer) {
        List<Post> list = newest(filter, viewer);
        list.sort(Comparator.comparingInt(p -> -(likeCount(p) * 3 + p.comments.size() * 2 + p.shares * 2 + p.views)));
        return list;
    }

    private static int likeCount(Post p) {
        return p.likes.size() + p.guestLikes;
    }

    private JsonObject postList(String key, List<Post> list, String viewer, Map<String, String> f) {
        JsonArray array = new JsonArray();
        page(list, f).forEach(p -> array.add(postJson(p, viewer)));
        JsonObject o = ok(list.isEmpty() ? "Nothing to show" : "Posts");
        o.add(key, array);
        return o;
    }

    private static <T> List<T> page(List<T> list, Map<String, String> f) {
        return page(list, f, PAGE_SIZE);
    }

    private static <T> List<T> page(List<T> list, Map<String, String> f, int size) {
        String page = get(f, "page");
        if (page.isEmpty()) {
            return list;
        }
        int from;
        try {
            from = Math.max(0, (Integer.parseInt(page) - 1) * size);
        } catch (NumberFormatException e) {
            from = 0;
        }
        return from >= list.size() ? List.of() : list.subList(from, Math.min(list.size(), from + size));
    }

    private JsonObject postJson(Post p, String viewer) {
        User u = users.get(p.userId);
        JsonObject o = new JsonObject();
        o.addProperty("id", p.id);
        o.addProperty("user_id", u.id);
        o.addProperty("username", u.username);
        o.addProperty("name", u.name);
        o.addProperty("bio", u.bio);
        o.addProperty("profile_img", u.profileImg);
        o.addProperty("file_type", p.fileType);
        o.addProperty("file_path", p.filePath);
        o.addProperty("file_details", p.details);
        o.addProperty("tag_id", p.tagId);
        o.addProperty("tag_name", str(tag(p.tagId), "tag_name"));
        o.addProperty("comment_status", p.commentStatus);
        o.addProperty("share_status", p.shareStatus);
        o.addProperty("download_status", p.downloadStatus);
        o.addProperty("delete_status", u.id.equals(viewer) ? "1" : "0");
        o.addProperty("like_status", p.likes.contains(viewer) ? "1" : "0");
        o.addProperty("follow_status", followStatus(viewer, u.id));
        o.addProperty("total_like", String.valueOf(likeCount(p)));
        o.addProperty("total_comments", String.valueOf(p.comments.size()));
        o.addProperty("total_shared", String.valueOf(p.shares));
        o.addProperty("post_view", String.valueOf(p.views));
        o.addProperty("created_date", p.created);
        return o;
    }

    /** "1" viewer follows the user, "0" not (or a guest), "2" it is the viewer. */
    private String followStatus(String viewer, String userId) {
        return userId.equals(viewer) ? "2" : follows.contains(viewer + ">" + userId) ? "1" : "0";
    }

    /** A user as viewer sees it; phone, email and password only for the user itself. */
    private JsonObject userJson(User u, String viewer) {
        boolean self = u.id.equals(viewer);
        JsonObject o = new JsonObject();
        o.addProperty("id", u.id);
        o.addProperty("username", u.username);
        o.addProperty("name", u.name);
        o.addProperty("phone", self ? u.phone : "");
        o.addProperty("email", self ? u.email : "");
        o.addProperty("password", self ? u.password : "");
        o.addProperty("gender", u.gender);
        o.addProperty("dob", u.dob);
        o.addProperty("bio", u.bio);
        o.addProperty("profile_img", u.profileImg);
        o.addProperty("acc_type", u.accType);
        o.addProperty("info_status", u.infoStatus);
        o.addProperty("created_date", u.created);
        o.addProperty("total_post", String.valueOf(newest(p -> p.userId.equals(u.id), viewer).size()));
        String followers = String.valueOf(followerIds(u.id).size());
        o.addProperty("total_follower", followers);
        o.addProperty("total_followers", followers);
        o.addProperty("total_following", String.valueOf(followingIds(u.id).size()));
        o.addProperty("follow_status", followStatus(viewer, u.id));
        o.addProperty("followStatus", followStatus(viewer, u.id));
        o.addProperty("block_status", blocks.contains(viewer + ">" + u.id) ? "1" : self ? "2" : "0");
        o.addProperty("active", u.active ? "1" : "0");
        return o;
    }

    private JsonObject tag(String id) {
        return tags.stream().filter(t -> str(t, "id").equals(id)).findFirst().orElse(null);
    }

    // ---------------------------------------------------------------- small helpers

    private static JsonObject ok(String message) {
        return reply("1", message);
    }

    private static JsonObject fail(String message) {
        return reply("0", message);
    }

    private static JsonObject reply(String status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        o.addProperty("msg", message);
        return o;
    }

    private static String get(Map<String, String> f, String key) {
        String v = f.get(key);
        return v == null ? "" : v.trim();
    }

    /**
     * A text field the app sends escaped for the server's SQL (comments, captions, report reasons:
     * "it\'s"), as a MySQL string literal reads it ("it's").
     */
    private static String unescaped(Map<String, String> f, String key) {
        return Pattern.compile("\\\\(.)", Pattern.DOTALL).matcher(get(f, key)).replaceAll(m -> {
            String c = m.group(1);
            int special = "0bnrtZ".indexOf(c);
            return Matcher.quoteReplacement(special >= 0 ? String.valueOf("\0\b\n\r\t\u001a".charAt(special))
                    : c.equals("%") || c.equals("_") ? "\\" + c : c);
        });
    }

    /** A "1"/"0" switch field; anything but "0" counts as on. */
    private static String flag(Map<String, String> f, String key) {
        return get(f, key).equals("0") ? "0" : "1";
    }

    private static Upload firstFile(Map<String, Upload> files) {
        return files.values().stream().filter(u -> u.data().length > 0).findFirst().orElse(null);
    }

    private static String str(JsonObject o, String key) {
        return o == null || !o.has(key) ? "" : o.get(key).getAsString();
    }

    private static JsonArray array(JsonElement... items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) {
            a.add(e);
        }
        return a;
    }

    private static JsonArray toArray(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        return a;
    }

    private static Map<String, String> flat(JsonObject o) {
        Map<String, String> m = new LinkedHashMap<>();
        o.entrySet().forEach(e -> m.put(e.getKey(), e.getValue().getAsString()));
        return m;
    }

    private String otpCode() {
        return String.format(Locale.ROOT, "%04d", random.nextInt(10000));
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date());
    }

    /** A small PNG in one colour picked from the text (catalogue images and seeded image posts). */
    static byte[] png(String seed) {
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        int rgb = new Color(Color.HSBtoRGB((seed.hashCode() & 0xff) / 255f, 0.5f, 0.9f)).getRGB();
        for (int x = 0; x < 16; x++) {
            for (int y = 0; y < 16; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
