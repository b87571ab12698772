/*
 * Shows the comments for one content item in a vertical list fetched from a server, and lets the
 * user post a new comment. onCreate reads the content id from the launching intent, wires the
 * views and the layout manager, then starts the first load. The send button checks the input,
 * hides the keyboard and posts the comment; a successful post starts a fresh load. Both network
 * calls share the progressDialog and postId fields, and each shows a new dialog before its request
 * is queued and dismisses it in either callback.
 */
package com.ralsaro.funindia.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.ralsaro.funindia.R;
import com.ralsaro.funindia.adapters.CommentAdapter;
import com.ralsaro.funindia.modelclasses.CommentDetail;
import com.ralsaro.funindia.modelclasses.ResponseAddComment;
import com.ralsaro.funindia.modelclasses.ResponseCommentDetails;
import com.ralsaro.funindia.retrofit.APIClient;
import com.ralsaro.funindia.retrofit.APIInterface;
import com.ralsaro.funindia.utils.PreferenceHelper;
import com.ralsaro.funindia.widget.MyFontEditText;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommentListActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    /**
     * Static, so every instance of this activity shares it; a new adapter is assigned after each
     * load that returns at least one comment.
     */
    private static RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    ProgressDialog progressDialog;
    MyFontEditText commentInput;
    ImageView sendButton;
    PreferenceHelper preferenceHelper;
    APIInterface apiInterface;
    /**
     * Cleared before each load result is inspected, then replaced by the server's list when the
     * status is "1".
     */
    private List<CommentDetail> detailArrayList = new ArrayList<>();
    /**
     * The default is overwritten in onCreate by the intent extra, which is null if the extra is
     * absent.
     */
    private String  postId = "1";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_list);
        // Both the load and every later post use this id.
        postId = getIntent().getStringExtra("CONTENT_ID");
        preferenceHelper= PreferenceHelper.getInstance(this);
        Log.e("User ID : ",""+preferenceHelper.getUserId());

        // initViews must run before setupAdapter and the click listener, because both use the
        // views it finds.
        initViews();
        setupAdapter();
        getDataFromServer(postId);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming makes whitespace-only input count as empty, so it shows a toast instead
                // of sending.
                if(commentInput.getText().toString().trim().isEmpty()){
                    Toast.makeText(CommentListActivity.this,""+getResources().getString(R.string.enter_comment),Toast.LENGTH_SHORT).show();
                }else{
                    // getCurrentFocus can return null; the catch lets the comment still be sent if
                    // hiding the keyboard fails.
                    try{
                        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(),0);

                    }catch(Exception e){
                        e.printStackTrace();
                    }
                    String commentStr = commentInput.getText().toString().trim();
                    sendComment(commentStr);
                }
            }
        });


    }


    private void getDataFromServer(String contentId){
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading..");
        progressDialog.setCancelable(false);
        progressDialog.show();
        Log.e("In Call", "Method");
        // Builds the interface from APIClient's client on each call rather than reusing the field.
        apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<ResponseCommentDetails> commentsCall = apiInterface.callCommentsDetailMethod(contentId);


        commentsCall.enqueue(new Callback<ResponseCommentDetails>() {
            @Override
            public void onFailure(Call<ResponseCommentDetails> call, Throwable t) {
                Log.e("ApiCall Failure: ", t.getMessage());
                // On failure only the dialog is closed; the shown list stays as it was.
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
            }

            @Override
            public void onResponse(Call<ResponseCommentDetails> call, Response<ResponseCommentDetails> response) {
                Log.e("Response Register : ", String.valueOf(response.body()));
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                ResponseCommentDetails responseData = response.body();
                // Retrofit gives a null body for unsuccessful responses, so this returns with the
                // dialog closed and the list untouched.
                if (responseData == null)
                    return;
                String responseStatus = responseData.getStatus();
                Log.d("status ", responseStatus);
                detailArrayList.clear();
                if(responseStatus.equals("1")){
                    detailArrayList = responseData.getDetails();
                    // With no details, only a toast is shown; the RecyclerView keeps whatever
                    // adapter it had before.
                    if(detailArrayList != null && detailArrayList.size()>0){
                        // A new adapter is made for each load rather than notifying the old one.
                        adapter = new CommentAdapter(detailArrayList, CommentListActivity.this);
                        recyclerView.setAdapter(adapter);
                    }else{
                        Toast.makeText(CommentListActivity.this,""+getResources().getString(R.string.no_comments),Toast.LENGTH_SHORT).show();
                    }

                }else{
                    // Any status other than "1" shows the server's message instead of changing the
                    // list.
                    Toast.makeText(CommentListActivity.this, "" + responseData.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void initViews(){
        recyclerView = findViewById(R.id.recyclerView);
        FrameLayout progressBar = findViewById(R.id.frProgress);
        commentInput = findViewById(R.id.etComment);
        sendButton = findViewById(R.id.ivSend);
    }

    private void sendComment(String commentStr){
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading..");
        progressDialog.setCancelable(false);
        progressDialog.show();
        Log.e("In Call", "Method");
        // Each single quote gets a backslash before it; for example "it's" is sent as "it\'s".
        commentStr = commentStr.replace("'", "\\'");
        apiInterface = APIClient.getClient().create(APIInterface.class);
        // Pairs the content id from the intent with the stored user id from preferences.
        Call<ResponseAddComment> addCommentCall = apiInterface.callAddCommentMethod(postId, preferenceHelper.getUserId(), commentStr);


        addCommentCall.enqueue(new Callback<ResponseAddComment>() {
            @Override
            public void onFailure(Call<ResponseAddComment> call, Throwable t) {
                Log.e("ApiCall Failure: ", t.getMessage());
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
            }

            @Override
            public void onResponse(Call<ResponseAddComment> call, Response<ResponseAddComment> response) {
                Log.e("Response add comment : ", String.valueOf(response.body()));
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                ResponseAddComment responseData = response.body();
                if (responseData == null)
                    return;
                String responseStatus = responseData.getStatus();
                Log.d("status ", responseStatus);
                if(responseStatus.equals("1")){
                    Toast.makeText(CommentListActivity.this, "" + responseData.getMessage(), Toast.LENGTH_SHORT).show();
                    // Reloading after a successful post is what makes the new comment appear,
                    // since no item is added locally.
                    getDataFromServer(postId);
                    // The input is cleared only on success, so a rejected comment stays editable.
                    commentInput.setText("");

                }else{
                    Toast.makeText(CommentListActivity.this, "" + responseData.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void setupAdapter() {
        // The RecyclerView's own size does not depend on adapter contents, so item changes need
        // not trigger a relayout of it.
        recyclerView.setHasFixedSize(true);

        layoutManager = new LinearLayoutManager(CommentListActivity.this);
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // Plays the slide-down animations on close; the toolbar home handler uses the same pair.
        overridePendingTransition(R.anim.slide_in_down,R.anim.slide_out_down);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar home button closes the screen the same way as back and returns true to
            // consume the event; other items go to the superclass.
            case android.R.id.home:
                finish();
                overridePendingTransition(R.anim.slide_in_down,R.anim.slide_out_down);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
