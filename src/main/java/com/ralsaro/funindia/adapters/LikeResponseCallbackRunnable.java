package com.ralsaro.funindia.adapters;

// Refreshes the liked item's row on the UI thread
class LikeResponseCallbackRunnable implements Runnable {
    final LikeResponseCallback callback;

    LikeResponseCallbackRunnable(LikeResponseCallback like) {
        callback = like;
    }

    @Override
    public void run() {
        // Rebinds only the row at the position captured when the like request was made.
        callback.adapter.notifyItemChanged(callback.position);
    }
}
