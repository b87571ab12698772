/*
 * Displays a pageable list of status texts, and each row offers copy, send to WhatsApp and share
 * actions on the text as rendered from HTML. The caller owns the list and appends pages to it, and
 * it may add a null entry that renders as a loading row. Binding the last position fires the
 * load-more listener once. The loading flag then blocks further requests until notifyDataChanged
 * clears it, and setMoreDataAvailable(false) stops paging altogether.
 */
package com.ralsaro.funindia.adapters;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsaro.funindia.R;
import com.ralsaro.funindia.modelclasses.DpStatus;
import com.ralsaro.funindia.utils.Constant;

import hani.momanii.supernova_emoji_library.Helper.EmojiconTextView;

import java.util.ArrayList;
import java.util.List;

public class StatusAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<DpStatus> arrayList = new ArrayList<>();
    Context context;
    /**
     * Optional; while it is null, reaching the end never requests more data.
     */
    OnLoadMoreListener loadMoreListener;
    Boolean isUserLoaded = false;
    /**
     * loading stays true from the moment onLoadMore fires until notifyDataChanged runs, and
     * moreDataAvailable gates every request.
     */
    boolean loading = false, moreDataAvailable = true;
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;

    public StatusAdapter(List<DpStatus> arrayList, Context context) {
        // The reference is kept, so items the caller adds to this list appear after a notify call.
        this.arrayList = arrayList;
        Log.e("ArrayList ", " Size : " + this.arrayList.size());
        this.context = context;
    }

    public void setMoreDataAvailable(boolean moreDataAvailable) {
        this.moreDataAvailable = moreDataAvailable;
    }

    /**
     * Redraws all rows and re-arms paging; call it after appending a page, or no further
     * onLoadMore call is made.
     */
    public void notifyDataChanged() {
        notifyDataSetChanged();
        loading = false;
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry is how a loading placeholder is requested; any non-null status is a normal
        // row.
        return arrayList.get (position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    /**
     * The annotation marks this binding as needing API level 23 (M) or newer.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Loading rows have no data to bind, but they still fall through to the load-more check
        // below.
        if (holder instanceof MyDataViewHolder) {
            MyDataViewHolder dataViewHolder = (MyDataViewHolder) holder;

            final DpStatus status = arrayList.get (position);
            // Html.fromHtml turns markup into plain text. The result is kept in shownText, so
            // copy, send and share all use the text as displayed.
            final String shownText = String.valueOf (Html.fromHtml (status.getStatus ()));
            dataViewHolder.statusText.setText (shownText);

            dataViewHolder.whatsappLayout.setOnClickListener (new View.OnClickListener () {
                @Override
                public void onClick(View view) {
                    // When the check reports WhatsApp as missing, the tap does nothing; the toast
                    // below only covers a failure while starting the activity.
                    if (Constant.whatsappInstalledOrNot ("com.whatsapp",context)) {
                        try {
                            Intent sendIntent = new Intent("android.intent.action.SEND");
                            sendIntent.setType("text/plain");
                            sendIntent.setPackage("com.whatsapp");
                            sendIntent.putExtra(Intent.EXTRA_TEXT, shownText);
                            context.startActivity(sendIntent);

                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.e("ERROR ", e.toString());
                            Toast.makeText(context, "it may be you dont have whats app \n", Toast.LENGTH_LONG).show();

                        }
                    }
                }
            });

            dataViewHolder.copyLayout.setOnClickListener (new View.OnClickListener () {
                @Override
                public void onClick(View view) {
                    // Places the rendered text on the clipboard under a fixed label and confirms
                    // with a short toast.
                    ClipboardManager clipboard = (ClipboardManager) context.getSystemService (Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText ("Text copied ", shownText);
                    clipboard.setPrimaryClip (clip);
                    Toast.makeText (context,""+context.getResources ().getString (R.string.copied), Toast.LENGTH_SHORT).show ();
                }
            });

            dataViewHolder.shareLayout.setOnClickListener (new View.OnClickListener () {
                @Override
                public void onClick(View view) {
                    // Lets the user pick the target app from the system chooser; the subject extra
                    // is a fixed string.
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    String shareBody = shownText;
                    String shareSub = "Subject Here";
                    sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                    context.startActivity (Intent.createChooser (sharingIntent, context.getResources ().getString (R.string.share_via)));
                }
            });

        }
        // Reaching the last item asks the listener for the next page
        if (position >= getItemCount () - 1 && moreDataAvailable && !loading && loadMoreListener != null) {
            // Set before calling the listener so that a rebind of the last row during the load
            // cannot fire a second request. Example: with 10 entries, binding position 9 triggers
            // once, and later bindings are ignored until notifyDataChanged resets the flag.
            loading = true;
            loadMoreListener.onLoadMore ();
        }
    }
    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than VIEW_TYPE_ITEM gets the loading layout, matching the two values
        // that getItemViewType returns.
        if (viewType == VIEW_TYPE_ITEM) {
            View v = LayoutInflater.from (parent.getContext ()).inflate (R.layout.raw_status, parent, false);
            return new MyDataViewHolder (v);
        } else {
            View v = LayoutInflater.from (parent.getContext ()).inflate (R.layout.item_loading, parent, false);
            return new LoadingViewHolder (v);
        }
    }
    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        public LoadingViewHolder(View view) {
            super (view);
        }
    }
    public class MyDataViewHolder extends RecyclerView.ViewHolder {
        EmojiconTextView statusText;
        TextView timeText;
        LinearLayout copyLayout,whatsappLayout,shareLayout;
        public MyDataViewHolder(@NonNull View view) {
            super (view);
            statusText = (EmojiconTextView) view.findViewById (R.id.tv_status);
            timeText = (TextView) view.findViewById (R.id.tv_time);
            copyLayout = (LinearLayout) view.findViewById (R.id.ll_copyText);
            whatsappLayout = (LinearLayout) view.findViewById (R.id.ll_whatsapp);
            shareLayout = (LinearLayout) view.findViewById (R.id.ll_share);

        }
    }
}
