/*
 * Binds a list of PDetail records to rows of the shared user-list layout, one row per element,
 * with no header or footer rows. Each bind fills the two texts, loads the picture through Glide or
 * falls back to a bundled drawable, and attaches a click listener that sends the row's user id to
 * SearchViewProfileActivity under the "VIEW_ID" extra. The constructor keeps the caller's list
 * without copying it, so later changes to that list show only after a notify call on this adapter.
 */
package com.ralsaro.funindia.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.ralsaro.funindia.R;
import com.ralsaro.funindia.activity.SearchViewProfileActivity;
import com.ralsaro.funindia.modelclasses.PDetail;
import com.ralsaro.funindia.widget.MyFontTextView;

import java.util.List;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Search results: the users search.php found by username or by a tag they post in, each with
 * picture, username and name. Tapping a row opens that user's profile.
 */
public class SearchListAdapter extends RecyclerView.Adapter<SearchListAdapter.MyDataViewHolder> {

    Context context;
    private List<PDetail> arrayList;

    public SearchListAdapter(List<PDetail> arrayList, Context context) {
        this.arrayList = arrayList;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // The row count is the list size, so the list passed to the constructor must not be null.
        return arrayList.size();
    }

    @NonNull
    @Override
    public MyDataViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_user_list_item, parent, false);
        return new MyDataViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyDataViewHolder holder, int position) {
        // Final so the click listener opens the user bound at this moment, not whichever user the
        // recycled holder shows later.
        final PDetail user = arrayList.get(position);

        holder.usernameText.setText(user.getUsername());
        holder.nameText.setText(user.getName());
        // A null or empty image path means no picture. Setting the placeholder here also replaces
        // a picture left over from a recycled row.
        if (user.getProfileImg() != null && !user.getProfileImg().equals("")) {
            Glide.with(context).load("http://media.example/" + user.getProfileImg()).into(holder.profileImage);
        } else {
            holder.profileImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_profile));
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SearchViewProfileActivity.class);
                intent.putExtra("VIEW_ID", user.getId());
                context.startActivity(intent);
            }
        });
    }

    public class MyDataViewHolder extends RecyclerView.ViewHolder {
        MyFontTextView usernameText, nameText;
        CircleImageView profileImage;

        public MyDataViewHolder(@NonNull View itemView) {
            super(itemView);
            usernameText = itemView.findViewById(R.id.username);
            // The name goes into the view whose id is email, the second text line of the shared
            // row layout.
            nameText = itemView.findViewById(R.id.email);
            profileImage = itemView.findViewById(R.id.profile_image);
            // Search rows carry no follow state.
            itemView.findViewById(R.id.ll_follow).setVisibility(View.GONE);
            itemView.findViewById(R.id.ll_unfollow).setVisibility(View.GONE);
        }
    }
}
