/*
 * Builds and posts the app's notifications from three kinds of input: a DataModel from a data
 * message, a bare title and body, or a NotificationModel with sender details and images. Each
 * overload first ensures the channel exists, builds a NotificationCompat notification on the same
 * channel id, picks the activity a tap should open, wraps it in a PendingIntent and posts it
 * through the system NotificationManager. The single instance keeps the Context it was first
 * created with.
 */
package com.ralsaro.funindia.firebase;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.ralsaro.funindia.R;
import com.ralsaro.funindia.activity.NotificationActivity;
import com.ralsaro.funindia.activity.PostDetailLinkActivity;
import com.ralsaro.funindia.activity.ViewProfileActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Process-wide singleton that posts every notification on the "fcm_default_channel" channel. All
 * three overloads use the same channel; each notification's id is its PendingIntent request code.
 */
public class MyNotificationManager {
    private static MyNotificationManager mInstance;
    /**
     * Context from the first getInstance call; contexts passed in later calls are ignored because
     * the instance already exists.
     */
    private Context mCtx;

    private MyNotificationManager(Context context ) {
        mCtx = context;
    }

    /**
     * Called at the start of every display method, so the channel exists whichever overload runs
     * first; below API 26 nothing is created and the channel id given to the builder has no
     * effect.
     */
    private void createNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel("fcm_default_channel","FUNINDIA", importance);
            channel.setDescription("com.example.app");
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = mCtx.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }
    /**
     * Synchronized so two threads asking at the same moment cannot each create an instance.
     */
    public static synchronized MyNotificationManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new MyNotificationManager(context);
        }
        return mInstance;
    }
    /**
     * Fetches an image over HTTP and decodes it on the calling thread; it returns null when the
     * URL is malformed, the connection fails or the bytes cannot be decoded, while unchecked
     * exceptions pass to the caller.
     */
    Bitmap downloadBitmap(String data) {
        Bitmap bitmap = null;
        HttpURLConnection connection = null;
        try {
            URL url = new URL(data);
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            bitmap = BitmapFactory.decodeStream(input);
            return bitmap;

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
    public void displayNotification(DataModel model) {
        createNotificationChannel();
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // The millisecond clock cast to int keeps only its low 32 bits; it serves as both the
        // notification id and the PendingIntent request code, so notifications from different
        // milliseconds get separate entries and intents, while two in the same millisecond share
        // one and the later replaces the earlier.
        int id = (int) (System.currentTimeMillis());
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mCtx,"fcm_default_channel")
                .setSmallIcon(R.drawable.app_logo_share)
                .setContentTitle(model.getTitle())
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(model.getBody()))
                .setAutoCancel(true)
                .setSound(soundUri)
                .setContentText(model.getBody());


        Intent resultIntent = null;
        // The type is checked before post_id, so a discardpost message gets an intent with no
        // target activity even if it carries a post id; otherwise an empty post_id opens the
        // user's profile and any other value opens the post.
        if(model.getType().equals("discardpost")){
            resultIntent = new Intent();
        }else if(model.getPost_id().equals("")){
            resultIntent = new Intent(mCtx, ViewProfileActivity.class);
            resultIntent.putExtra("VIEW_ID",model.getUser_id());
        }else {
            resultIntent = new Intent(mCtx, PostDetailLinkActivity.class);
            resultIntent.putExtra("POSTID=",model.getPost_id());
        }
        // FLAG_UPDATE_CURRENT refreshes extras only for a pending intent with the same request
        // code; since each notification has its own code, earlier notifications keep their
        // targets.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(mCtx,id,resultIntent,PendingIntent.FLAG_UPDATE_CURRENT);

        mBuilder.setContentIntent(resultPendingIntent);
        NotificationManager mNotifyMgr =  (NotificationManager) mCtx.getSystemService(Context.NOTIFICATION_SERVICE);
        if (mNotifyMgr != null) {
            mNotifyMgr.notify(id , mBuilder.build());
        }
    }


    public void displayNotification(String title_msg , String body_msg ) {
        createNotificationChannel();
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        int id = (int) (System.currentTimeMillis());
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mCtx,"fcm_default_channel")
                .setSmallIcon(R.drawable.app_logo_share)
                .setContentTitle(title_msg)
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(body_msg))
                .setAutoCancel(true)
                .setSound(soundUri)
                .setContentText(body_msg);

        // A plain notification has no target data, so a tap opens NotificationActivity with no
        // extras.
        Intent resultIntent = new Intent(mCtx, NotificationActivity.class);
        PendingIntent resultPendingIntent = PendingIntent.getActivity(mCtx,id,resultIntent,PendingIntent.FLAG_UPDATE_CURRENT);

        mBuilder.setContentIntent(resultPendingIntent);
        NotificationManager mNotifyMgr = (NotificationManager) mCtx.getSystemService(Context.NOTIFICATION_SERVICE);
        if (mNotifyMgr != null) {
            mNotifyMgr.notify(id , mBuilder.build());
        }
    }
    public void displayNotification(NotificationModel model ) {
        createNotificationChannel();
        // Both images are fetched synchronously before the notification is built, so this overload
        // blocks its thread for up to two network requests; a failed fetch passes a null bitmap to
        // the image view.
        Bitmap bitmap = downloadBitmap("http://media.example/"+model.getSender_profile_img());
        int id = (int) (System.currentTimeMillis());
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mCtx,"fcm_default_channel")
                .setSmallIcon(R.drawable.app_logo);

        // The custom layout replaces the standard title and text, so the app name and the sender
        // message are written into it directly.
        RemoteViews bigViews = new RemoteViews(mCtx.getPackageName(),R.layout.raw_custom_notification);
        bigViews.setImageViewBitmap(R.id.profile_image,bitmap);
        bigViews.setTextViewText(R.id.tv_notification,mCtx.getString(R.string.app_name));
        bigViews.setTextViewText(R.id.tvMsg,model.getSender_msg());
        // An empty post_file means there is no post image, so the second download is skipped.
        if(!model.getPost_file().equals("")){
            Bitmap b = downloadBitmap("http://media.example/"+model.getPost_file());
            bigViews.setImageViewBitmap(R.id.iv_image,b);
        }
        mBuilder.setContent(bigViews);

        Intent resultIntent = null;
        // Same rule as the DataModel overload, minus the discardpost case: an empty post_id opens
        // the sender's profile, and any other value opens the post.
        if(model.getPost_id().equals("")){
            resultIntent = new Intent(mCtx, ViewProfileActivity.class);
            resultIntent.putExtra("VIEW_ID",model.getSender_id());

        }else {
            resultIntent = new Intent(mCtx, PostDetailLinkActivity.class);
            resultIntent.putExtra("POSTID=",model.getPost_id());

        }

        PendingIntent resultPendingIntent = PendingIntent.getActivity(mCtx,id,resultIntent,PendingIntent.FLAG_UPDATE_CURRENT);

        mBuilder.setContentIntent(resultPendingIntent);
        NotificationManager mNotifyMgr = (NotificationManager) mCtx.getSystemService(Context.NOTIFICATION_SERVICE);
        if (mNotifyMgr != null) {
            mNotifyMgr.notify(id , mBuilder.build());
        }
    }
}
