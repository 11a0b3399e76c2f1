package com.quarovel.qqlix.generated.callback;

// Forwards a click to the listener together with the id of its source
public final class OnClickListener implements android.view.View.OnClickListener {
    final Listener mListener;
    final int mSourceId;

    public OnClickListener(Listener listener, int id) {
        mListener = listener;
        mSourceId = id;
    }

    @Override
    public void onClick(android.view.View v) {
        // Passing the source id lets one listener tell its click sources apart.
        mListener._internalCallbackOnClick(mSourceId, v);
    }

    public interface Listener {

        public void _internalCallbackOnClick(int id, android.view.View v);
    }
}
