package com.garrivik.milestone.home.chats;

import android.content.Context;
import android.graphics.Canvas;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Swipe-to-reply on the chat thread: a chat row swiped to the right slides at most a short
 * distance and, once the swipe completes, springs back while the reply UI is shown for it.
 */
public class MessageSwipeController extends ItemTouchHelper.Callback {

    private static final float MAX_SLIDE_DP = 100f;

    private final Context context;
    private final SwipeControllerActions swipeControllerActions;
    private RecyclerView recyclerView;

    public MessageSwipeController(Context context, SwipeControllerActions swipeControllerActions) {
        this.context = context;
        this.swipeControllerActions = swipeControllerActions;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        this.recyclerView = recyclerView;
        return makeMovementFlags(0, ItemTouchHelper.RIGHT);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                          @NonNull RecyclerView.ViewHolder target) {
        return false;
    }

    /**
     * The row is not removed: it is bound again in place, and the reply UI is shown for it.
     */
    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        int position = viewHolder.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyItemChanged(position);
        }
        swipeControllerActions.showReplyUI(position);
    }

    @Override
    public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView,
                            @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY,
                            int actionState, boolean isCurrentlyActive) {
        float maxSlide = MAX_SLIDE_DP * context.getResources().getDisplayMetrics().density;
        super.onChildDraw(c, recyclerView, viewHolder, Math.min(dX, maxSlide), dY, actionState, isCurrentlyActive);
    }
}
