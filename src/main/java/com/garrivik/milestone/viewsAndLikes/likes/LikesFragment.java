/*
 * Lists the users who reacted to a post, with five reaction tabs (like, clap, happy, sad, angry,
 * coded 0 to 4), an empty state, and a no-internet state with a retry control. onCreateView builds
 * a fresh LikesPresenter, attaches itself and registers the presenter on the event bus. It then
 * selects the like tab and, when online, asks for the reaction counts and the first page of
 * reaction 0. The presenter calls back through updateLikes, hideShowViews and updateReactionCount,
 * which switch to the UI thread before touching views. The reaction field holds the selected tab's
 * code, and the presenter reads it when it fetches more pages.
 */
package com.garrivik.milestone.viewsAndLikes.likes;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.RenderMode;
import com.garrivik.R;
import com.garrivik.milestone.AppHolder;
import com.garrivik.milestone.theme.AppTheme;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.NetworkUtils;
import com.garrivik.milestone.views.custom.SCTextView;
import com.garrivik.milestone.viewsAndLikes.BaseViewsLikesFragment;
import com.garrivik.milestone.viewsAndLikes.adapter.ViewsLikesAdapter;
import com.garrivik.milestone.viewsAndLikes.models.response.Reaction;
import com.garrivik.milestone.viewsAndLikes.models.response.ViewsLikesData;

import java.lang.ref.WeakReference;
import java.util.List;

public class LikesFragment extends BaseViewsLikesFragment implements LikesContract.FragmentView, View.OnClickListener {

    /**
     * Tab containers; each holds child views with ids icon, title and divider, which the code
     * below looks up inside each tab.
     */
    ConstraintLayout layoutClap, layoutHappy, layoutSad, layoutAngry, layoutLike;
    TextView textLike, textClap, textLaugh, textSad, textAngry;
    RelativeLayout noLikesYetRootLayout;
    RelativeLayout mNoInternetLayout;
    protected SCTextView noLikesYetTextView;
    public LinearLayout tabLayout;
    /**
     * Code of the selected tab as set in onClick: 0 like, 1 clap, 2 happy, 3 sad, 4 angry; sent
     * with each page request.
     */
    int reaction = 0;
    /**
     * Created anew on every onCreateView, so a recreated view starts with an empty list and page
     * counter.
     */
    LikesContract.Presenter presenter;

    /**
     * Only counts above zero are written, so a zero count leaves whatever the title already shows.
     * For example, reaction1 = 3 sets textClap to "3", while reaction2 = 0 leaves textLaugh
     * unchanged.
     */
    private void updateReactionCounts(Reaction reactionsCount) {
        if (reactionsCount.getReaction0() > 0) {
            textLike.setText(reactionsCount.getReaction0() + "");
        }
        if (reactionsCount.getReaction1() > 0) {
            textClap.setText(reactionsCount.getReaction1() + "");
        }
        if (reactionsCount.getReaction2() > 0) {
            textLaugh.setText(reactionsCount.getReaction2() + "");
        }
        if (reactionsCount.getReaction3() > 0) {
            textSad.setText(reactionsCount.getReaction3() + "");
        }
        if (reactionsCount.getReaction4() > 0) {
            textAngry.setText(reactionsCount.getReaction4() + "");
        }
    }

    /**
     * The view is attached right after construction so that callbacks from the first requests find
     * a view; the post and comment ids come from the base fragment.
     */
    private void createPresenter() {
        presenter = new LikesPresenter(getPostId(), getCommentId());
        presenter.attachView(this);
    }

    /**
     * Returns the presenter's own list object, so the fragment and the presenter see the same
     * rows.
     */
    private List<ViewsLikesData> getLikesList() {
        return this.presenter.getLikesList();
    }

    /**
     * Arguments are left empty; the post and channel ids are passed through setters after
     * creation, as the pager adapter does.
     */
    public static LikesFragment newInstance() {
        LikesFragment fragment = new LikesFragment();
        Bundle arguments = new Bundle();
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * All five dividers go back to the theme's primary color before this tab's divider turns
     * white, so only one tab looks selected.
     */
    private void setAsSelected(ConstraintLayout view) {
        setAllAsUnselected();
        view.findViewById(R.id.divider).setBackgroundColor(getResources().getColor(R.color.white));

    }

    private void setAllAsUnselected() {
        layoutLike.findViewById(R.id.divider).setBackgroundColor(AppTheme.getInstance(AppHolder.getContext()).getPrimaryColor());
        layoutClap.findViewById(R.id.divider).setBackgroundColor(AppTheme.getInstance(AppHolder.getContext()).getPrimaryColor());
        layoutHappy.findViewById(R.id.divider).setBackgroundColor(AppTheme.getInstance(AppHolder.getContext()).getPrimaryColor());
        layoutSad.findViewById(R.id.divider).setBackgroundColor(AppTheme.getInstance(AppHolder.getContext()).getPrimaryColor());
        layoutAngry.findViewById(R.id.divider).setBackgroundColor(AppTheme.getInstance(AppHolder.getContext()).getPrimaryColor());

    }

    private void showNoInternetLayout() {
        // If the fragment is no longer attached, getActivity gives null and the state change is
        // skipped.
        final Activity activity = new WeakReference<>(getActivity()).get();
        if (activity != null) {
            activity.runOnUiThread(() -> showNoInternetState());
        }
    }

    /**
     * Both branches hide the no-internet layout; the flag only chooses between the empty message
     * and the list.
     */
    private void setEmptyStateVisible(boolean isEmpty) {
        if (isEmpty) {
            noLikesYetRootLayout.setVisibility(View.VISIBLE);
            getRecyclerView().setVisibility(View.GONE);
            mNoInternetLayout.setVisibility(View.GONE);
        } else {
            noLikesYetRootLayout.setVisibility(View.GONE);
            getRecyclerView().setVisibility(View.VISIBLE);
            mNoInternetLayout.setVisibility(View.GONE);
        }
    }

    private void showNoInternetState(){
        noLikesYetRootLayout.setVisibility(View.GONE);
        getRecyclerView().setVisibility(View.GONE);
        mNoInternetLayout.setVisibility(View.VISIBLE);
    }

    private void setLikesContent(List<ViewsLikesData> viewsLikesList) {
        updateContent(viewsLikesList);
    }

    @Override
    public int getReaction() {
        // The presenter reads this in checkForLoadMore, so further pages keep the selected tab's
        // reaction.
        return reaction;
    }

    @Override
    public void hideShowViews(boolean isEmptyData) {
        final Activity activity = new WeakReference<>(getActivity()).get();
        if (activity != null) {
            activity.runOnUiThread(() -> setEmptyStateVisible(isEmptyData));
        }
    }

    @Override
    public void onClick(View v) {
        // Each tab sets its reaction code, marks itself selected and requests page 0 for that
        // code. Because the page is 0, the presenter replaces the list when the answer arrives.
        // For example, tapping sad sets reaction 3 and fetches the first 40 sad reactions.
        switch (v.getId()) {
            case R.id.button_clap:
                reaction = 1;
                setAsSelected(layoutClap);
                presenter.sendInitialRequestToFetchLikesData(reaction);

                break;
            case R.id.button_happy:
                reaction = 2;
                setAsSelected(layoutHappy);
                presenter.sendInitialRequestToFetchLikesData(reaction);

                break;
            case R.id.button_sad:
                reaction = 3;
                setAsSelected(layoutSad);
                presenter.sendInitialRequestToFetchLikesData(reaction);

                break;
            case R.id.button_angry:
                reaction = 4;
                setAsSelected(layoutAngry);
                presenter.sendInitialRequestToFetchLikesData(reaction);

                break;
            case R.id.button_like:
                reaction = 0;
                setAsSelected(layoutLike);
                presenter.sendInitialRequestToFetchLikesData(reaction);

                break;
            // Retry does nothing while still offline. Once connected, it redraws the current list
            // with a loader and then refetches page 0 for the selected reaction.
            case R.id.iv_retry_fetch:
            case R.id.tv_retry:
                if (NetworkUtils.isNetworkConnected()) {
                    checkForEmptyAndAddLoader(getLikesList());
                    updateLikes(getLikesList());
                    presenter.sendInitialRequestToFetchLikesData(reaction);
                }
                break;
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The presenter must exist before the requests further down; create() registers it on the
        // event bus.
        createPresenter();
        presenter.create();

        View rootView = inflater.inflate(R.layout.fragment_likes, container, false);
        noLikesYetRootLayout = (RelativeLayout) rootView.findViewById(R.id.rl_no_likes_yet_root);
        noLikesYetTextView = (SCTextView) rootView.findViewById(R.id.textview_no_likes_yet);
        mNoInternetLayout = rootView.findViewById(R.id.rl_no_internet);
        tabLayout = (LinearLayout)rootView.findViewById(R.id.tabs);

        layoutLike = (ConstraintLayout) rootView.findViewById(R.id.button_like);
        // Each tab's icon loops a Lottie animation loaded from assets and drawn in software render
        // mode; the other four tabs repeat this setup.
        LottieAnimationView lottieAnimationViewLike = layoutLike.findViewById(R.id.icon);
        lottieAnimationViewLike.setAnimation("reactions/like.json");
        lottieAnimationViewLike.playAnimation();
        lottieAnimationViewLike.loop(true);
        lottieAnimationViewLike.setRenderMode(RenderMode.SOFTWARE);
        textLike = (TextView) layoutLike.findViewById(R.id.title);

        layoutClap = (ConstraintLayout) rootView.findViewById(R.id.button_clap);
        LottieAnimationView lottieAnimationViewClap = layoutClap.findViewById(R.id.icon);
        lottieAnimationViewClap.setAnimation("reactions/clap.json");
        lottieAnimationViewClap.playAnimation();
        lottieAnimationViewClap.loop(true);
        lottieAnimationViewClap.setRenderMode(RenderMode.SOFTWARE);
        textClap = (TextView) layoutClap.findViewById(R.id.title);

        layoutHappy = (ConstraintLayout) rootView.findViewById(R.id.button_happy);
        LottieAnimationView lottieAnimationViewHappy = layoutHappy.findViewById(R.id.icon);
        lottieAnimationViewHappy.setAnimation("reactions/happy.json");
        lottieAnimationViewHappy.playAnimation();
        lottieAnimationViewHappy.loop(true);
        lottieAnimationViewHappy.setRenderMode(RenderMode.SOFTWARE);
        textLaugh = (TextView) layoutHappy.findViewById(R.id.title);

        layoutSad = (ConstraintLayout) rootView.findViewById(R.id.button_sad);
        LottieAnimationView lottieAnimationViewSad = layoutSad.findViewById(R.id.icon);
        lottieAnimationViewSad.setAnimation("reactions/sad.json");
        lottieAnimationViewSad.playAnimation();
        lottieAnimationViewSad.loop(true);
        lottieAnimationViewSad.setRenderMode(RenderMode.SOFTWARE);
        textSad = layoutSad.findViewById(R.id.title);

        layoutAngry = (ConstraintLayout) rootView.findViewById(R.id.button_angry);
        LottieAnimationView lottieAnimationViewAngry = layoutAngry.findViewById(R.id.icon);
        lottieAnimationViewAngry.setAnimation("reactions/angry.json");
        lottieAnimationViewAngry.playAnimation();
        lottieAnimationViewAngry.loop(true);
        lottieAnimationViewAngry.setRenderMode(RenderMode.SOFTWARE);
        textAngry = layoutAngry.findViewById(R.id.title);

        noLikesYetTextView.setText(getResources().getString(R.string.no_reactions_yet));

        // Every tab routes to onClick, which tells the tabs apart by view id.
        layoutClap.setOnClickListener(this);
        layoutLike.setOnClickListener(this);
        layoutHappy.setOnClickListener(this);
        layoutSad.setOnClickListener(this);
        layoutAngry.setOnClickListener(this);

        // Each new view starts on the Like tab, reaction 0.
        reaction = 0;
        // Keeps the marked tab in step with reaction 0 set above.
        setAsSelected(layoutLike);
        setUpRecyclerView(rootView);
        // When online, the current list is drawn with a loader, then the counts and the first page
        // are requested. When offline, only the no-internet layout is shown, and the retry views
        // wired below start the fetch later.
        if (NetworkUtils.isNetworkConnected()) {
            checkForEmptyAndAddLoader(getLikesList());
            updateLikes(getLikesList());
            presenter.sendReactionCountRequest();

            presenter.sendInitialRequestToFetchLikesData(reaction);
        }else {
            showNoInternetLayout();
        }
        setOnScrollListnerOnRecyclerView();
        setUITheme(rootView);
        rootView.findViewById(R.id.iv_retry_fetch).setOnClickListener(this);
        rootView.findViewById(R.id.tv_retry).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // After detaching, the presenter's isAttached is false and its getChannelId falls back to
        // the cached spot id.
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering from the bus means responses posted while paused are not delivered to the
        // presenter.
        this.presenter.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume follows the registration already made in create(); registerEventBus
        // logs any exception from that repeat registration instead of throwing.
        this.presenter.resume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The status bar takes the theme's dark primary color each time a view is created.
        applyThemeStatusBarColor(AppTheme.getInstance(getActivity()).getPrimaryDarkColor());
    }

    @Override
    public void setAdapterForRecyclerView(RecyclerView recyclerView) {
        // A new adapter is made on each call and stored through setAdapter, so getAdapter returns
        // the same instance that is given to the recycler view.
        this.setAdapter(new ViewsLikesAdapter());
        recyclerView.setAdapter(getAdapter());
    }

    public void setUITheme(View rootView) {
        // The retry icon is tinted grey and every tab background gets the theme's primary color,
        // which matches the unselected dividers.
        ColoriseUtil.coloriseImageView((ImageView) rootView.findViewById(R.id.iv_retry_fetch), ContextCompat.getColor(rootView.findViewById(R.id.iv_retry_fetch).getContext(), R.color.grey));
        layoutLike.setBackgroundColor(AppTheme.getInstance(AppHolder.getContext()).getPrimaryColor());
        layoutClap.setBackgroundColor(AppTheme.getInstance(AppHolder.getContext()).getPrimaryColor());
        layoutAngry.setBackgroundColor(AppTheme.getInstance(AppHolder.getContext()).getPrimaryColor());
        layoutHappy.setBackgroundColor(AppTheme.getInstance(AppHolder.getContext()).getPrimaryColor());
        layoutSad.setBackgroundColor(AppTheme.getInstance(AppHolder.getContext()).getPrimaryColor());
    }

    @Override
    public void updateLikes(List<ViewsLikesData> viewsLikesList) {
        // May be called from the presenter's event handlers, so the work is moved to the UI
        // thread; it is dropped when no activity is attached.
        Activity activity = new WeakReference<>(getActivity()).get();
        if (activity != null) {
            activity.runOnUiThread(() -> setLikesContent(viewsLikesList));
        }
    }

    @Override
    public void updateReactionCount(Reaction reactionsCount) {
        // Unlike updateLikes, this uses the base fragment's runOnUIThread helper.
        runOnUIThread(() -> updateReactionCounts(reactionsCount));
    }

    @Override
    public LikesContract.Presenter getPresenter() {
        return presenter;
    }
}
