/*
 * Shows fragments in a host activity's container, either by replacing what is there or by adding
 * on top and hiding the current fragment. Each fragment class's simple name serves as both its
 * FragmentManager tag and its back-stack entry name. The public class-based entry points get an
 * instance through getFragment, which reuses a fragment already registered under that tag or
 * creates one by reflection. They then attach the Bundle as arguments and hand off to the shared
 * add or replace routines. Those routines read the container id from a BaseActivity host and, on
 * any failure including a missing container, only log a warning.
 */
package com.garrivik.milestone.utils;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.garrivik.milestone.base.BaseActivity;
import com.garrivik.milestone.base.BaseFragment;
import com.garrivik.milestone.chatbot.ChatBotUserFormFragment;
import com.garrivik.milestone.fragments.BotChatFragment;
import com.garrivik.milestone.fragments.VideoTrimmingFragment;
import com.garrivik.milestone.home.SpotHomeFragment;
import com.garrivik.milestone.userprofile.UserProfileFragment;

public abstract class BaseFragmentUtils {


    /**
     * Looks up a fragment by the class's simple-name tag in the activity's support FragmentManager
     * and returns it, so a repeat load reuses the same instance; otherwise it creates one through
     * the no-argument constructor. Returns null when the activity is not a FragmentActivity or
     * reflection fails, which the null-checking callers report as an error.
     */
    private Fragment getFragment(Activity activity, Class<? extends BaseFragment> fClass) {
        Fragment fragment = null;
        if (activity instanceof FragmentActivity) {

            Fragment f = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(fClass.getSimpleName());
            if (f == null) {
                try {
                    fragment = fClass.newInstance();
                } catch (IllegalAccessException | InstantiationException e) {
                    SCLogsManager.getSCLogger().logWarn(e);
                }
            } else {
                fragment = f;
            }
        }
        return fragment;
    }

    public  void loadFragment(Activity activity, Class<? extends BaseFragment> fragment, Bundle bundle, boolean pushToBackstack) {
        // A container id of -1 makes the private loader fall back to the BaseActivity's container.
        loadFragment(-1, activity, fragment, bundle, pushToBackstack);
    }


    public  void loadFragmentWithTagForAdd(Activity activity, Class<? extends BaseFragment> fm, Bundle bundle, boolean pushToBackstack, boolean isRemovePrev) {
        // A null result means either a non-FragmentActivity host or failed instantiation, and
        // nothing is shown; a non-null result is only produced for a FragmentActivity, so the cast
        // below holds.
        Fragment f = getFragment(activity, fm);
        if (f != null) {
            f.setArguments(bundle);
            loadFragmentWithTagForAdd((FragmentActivity) activity, f, pushToBackstack, isRemovePrev);
        } else {
            SCLogsManager.getSCLogger().logError("loadFragmentWithTagForAdd() : Unable to create instance of " + fm);
        }
    }

    public  void loadFragmentWithTagForReplace(Activity activity, Class<? extends BaseFragment> fm, Bundle bundle, boolean pushToBackstack) {
        Fragment f = getFragment(activity, fm);
        if (f != null) {
            f.setArguments(bundle);
            loadFragmentWithTagForReplace((FragmentActivity) activity, f, pushToBackstack);
        } else {
            SCLogsManager.getSCLogger().logError("loadFragmentWithTagForReplace() : Unable to create instance of " + fm);
        }
    }

    public  void loadBotChat(Activity activity, Bundle bundle, boolean pushToBackstack, Fragment target, int requestCode) {
        Fragment f = getFragment(activity, BotChatFragment.class);
        // The target is linked only when a target and a nonzero request code are both given and
        // the bundle's "size" is not 1 (a missing "size" reads as 0), and only a target of the
        // activity's own FragmentManager, where the chat is added (the bot list sits in a tab pager).
        if (target != null && requestCode != 0 && bundle.getInt("size", 0) != 1
                && target.getParentFragmentManager() == ((FragmentActivity) activity).getSupportFragmentManager()) {
            f.setTargetFragment(target, requestCode);
        }
        f.setArguments(bundle);
        // Passing true pops back to and including the last chat entry before adding, so reopening
        // the chat does not stack another chat entry.
        loadFragmentWithTagForAdd((FragmentActivity) activity, f, pushToBackstack, true);
    }

    /**
     * Unlike the class-based add, this skips the tag lookup and always builds a fresh instance, so
     * a fragment already registered under the same tag remains unless isRemovePrev pops its
     * back-stack entry.
     */
    public  void loadNewFragmentInstanceWithTagForAdd(Activity activity, Class<? extends BaseFragment> fm, Bundle bundle, boolean pushToBackstack, boolean isRemovePrev) {
        try {
            Fragment f = fm.newInstance();
            f.setArguments(bundle);
            loadFragmentWithTagForAdd((FragmentActivity) activity, f, pushToBackstack, isRemovePrev);
        } catch (IllegalAccessException | InstantiationException e) {
            SCLogsManager.getSCLogger().logError(e.getMessage());
        }
    }

    public  void loadNewFragmentWithTagForReplace(Activity activity, Class<? extends BaseFragment> fm, Bundle bundle, boolean pushToBackstack) {
        try {
            Fragment f = fm.newInstance();
            f.setArguments(bundle);
            loadFragmentWithTagForReplace((FragmentActivity) activity, f, pushToBackstack);
        } catch (IllegalAccessException | InstantiationException e) {
            SCLogsManager.getSCLogger().logError(e.getMessage());
        }
    }

    /**
     * Uses the replace path and returns the instance so the caller keeps a reference to the home
     * fragment it committed.
     */
    public  SpotHomeFragment loadSpotHome(Activity activity, Bundle bundle, boolean pushToBackstack) {
        Fragment f = getFragment(activity, SpotHomeFragment.class);
        f.setArguments(bundle);
        loadFragmentWithTagForReplace((FragmentActivity) activity, f, pushToBackstack);
        return (SpotHomeFragment) f;
    }

    public  void loadUserProfile(Activity activity, Bundle bundle) {
        Fragment f = getFragment(activity, UserProfileFragment.class);
        f.setArguments(bundle);
        // The class-based overload resolves the fragment by tag again and sets the same bundle;
        // passing true for removal keeps a single profile entry on the back stack.
        loadFragmentWithTagForAdd(activity, UserProfileFragment.class, bundle, true, true);
    }

    public  void loadChatBotUserForm(Activity activity, Bundle bundle, boolean pushToBackstack, Fragment target, int requestCode) {
        Fragment f = getFragment(activity, ChatBotUserFormFragment.class);
        if (target != null && requestCode != 0) {
            f.setTargetFragment(target, requestCode);
        }
        f.setArguments(bundle);
        // Added over the chat, which keeps its view and posts for the form's result.
        loadFragmentWithTagForAdd((FragmentActivity) activity, f, pushToBackstack, false);
    }

    public  void loadVideoTrimFragment(Activity activity, Bundle bundle, boolean pushToBackstack, Fragment target, int requestCode){
        Fragment f = getFragment(activity, VideoTrimmingFragment.class);
        if (target != null && requestCode != 0) {
            f.setTargetFragment(target, requestCode);
        }
        f.setArguments(bundle);
        // Added without popping earlier entries, so the fragment that opened the trimmer stays in
        // the manager, hidden, and can receive the result through the target link.
        loadFragmentWithTagForAdd((FragmentActivity) activity, f, pushToBackstack,false);

    }

    /**
     * Entry point for callers that choose the container; a positive containerId is used as given.
     */
    public void loadFragment(int containerId, Activity activity, Class<? extends BaseFragment> fm, Bundle bundle, boolean pushToBackstack) {
        Fragment f = getFragment(activity, fm);
        if (f != null) {
            f.setArguments(bundle);
            loadFragment(containerId, (FragmentActivity) activity, f, pushToBackstack);
        } else {
            SCLogsManager.getSCLogger().logError("loadFragment() : Unable to create instance of " + fm);
        }
    }

    private void loadFragment(int containerId, FragmentActivity activity, Fragment fragment, boolean pushToBackstack) {

        String backStackName = fragment.getClass().getSimpleName();
        SCLogsManager.getSCLogger().logInfo("Loading fragment with tag: Fragment: " + fragment + " pushToBackStack: " + pushToBackstack + " backStackName & tag: "
                + backStackName);

        // Any fragment already tagged with this class name is removed in its own commit before the
        // replace, so the replace does not leave an older instance under the same tag.
        Fragment fr = activity.getSupportFragmentManager().findFragmentByTag(backStackName);

        try {

            if (fr != null) {
                FragmentTransaction ftRemoveCurrentTags = activity.getSupportFragmentManager().beginTransaction();
                ftRemoveCurrentTags.remove(fr);
                ftRemoveCurrentTags.commit();
            }

            // Resolution order: a positive containerId wins, otherwise a BaseActivity host
            // supplies its container. Example: the four-argument loadFragment passes -1, so a
            // BaseActivity whose container is 5 yields 5.
            if (containerId <= 0 && activity instanceof BaseActivity && ((BaseActivity) activity).getFragmentContainer() > 0) {
                containerId = ((BaseActivity) activity).getFragmentContainer();
            }

            if (containerId <= 0) {
                SCLogsManager.getSCLogger().logError("must call setFragmentContainerId() with id for container");
                // Thrown inside the try, so the outer catch only logs it and the caller sees no
                // exception.
                throw new RuntimeException("must call setFragmentContainerId() with id for container");
            }

            FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();

            if (pushToBackstack) {
                // The entry name equals the tag, which is what the name-based pops in this class
                // match on.
                ft.addToBackStack(backStackName);
            } else {
                try {
                    // Pops the back stack up to the previously tagged fragment's class name, if there was one
                    String previousBackStackName = fr != null ? fr.getClass().getSimpleName() : "NULL_FRAGMENT";
                    Logger.d("loadFragmentWithTag", previousBackStackName);

                    if (!previousBackStackName.equalsIgnoreCase("NULL_FRAGMENT")) {
                        activity.getSupportFragmentManager().popBackStack(previousBackStackName, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    }
                } catch (Exception e) {
                    SCLogsManager.getSCLogger().logWarn(e);
                }
            }
            // The name-based pop was enqueued before this transaction, so it runs first.
            ft.replace(containerId, fragment, backStackName);
            ft.commit();
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }

    }

    /**
     * Shows the fragment over the current one without destroying it: the new fragment is added, or
     * shown if already added, and the current one is hidden, so the hidden fragment keeps its view
     * state. The host must be a BaseActivity with a container id above zero.
     */
    public  void loadFragmentWithTagForAdd(FragmentActivity activity, Fragment fragment, boolean pushToBackstack, boolean removePreviousFromStack) {

        String backStackName = fragment.getClass().getSimpleName();

        try {
            if (!(activity instanceof BaseActivity) || ((BaseActivity) activity).getFragmentContainer() <= 0) {
                SCLogsManager.getSCLogger().logError("must call setFragmentContainerId() with id for container");
                throw new RuntimeException("must call setFragmentContainerId() with id for container");
            }

            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();

            if (removePreviousFromStack) {
                // Runs synchronously, so the most recent entry named after this class and every
                // entry above it are gone before the new transaction is built and before the
                // back-stack count is read below.
                fragmentManager.popBackStackImmediate(backStackName, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }

            if (pushToBackstack) {
                ft.addToBackStack(backStackName);
            } else {
                // Not pushing clears the whole back stack, since a null name with INCLUSIVE pops
                // every entry; unlike the pop above, this one is asynchronous.
                fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }


            if (fragment.isAdded()) {
                // A reused instance from getFragment may already be added, and adding it again
                // would throw, so it is only made visible.
                ft.show(fragment);
            } else {
                // Tagged with the class name so getFragment and later name-based pops can find it.
                ft.add(com.garrivik.R.id.fragment_container, fragment, backStackName);
            }

            // Picks what to hide: the activity's current fragment if it is attached; otherwise,
            // with an empty back stack, the first fragment in the manager, else the last. Example:
            // with 2 back-stack entries and 3 fragments listed, the one at index 2 is hidden.
            Fragment currentFragment = ((BaseActivity) activity).getCurrentFragment();
            if (currentFragment.isAdded()) {
                ft.hide(currentFragment);
            } else {
                if (fragmentManager.getBackStackEntryCount() == 0) {
                    if (!fragmentManager.getFragments().isEmpty()) {
                        ft.hide(fragmentManager.getFragments().get(0));
                    }
                } else {
                    int index = fragmentManager.getFragments().size();
                    if (index > 0) {
                        ft.hide(fragmentManager.getFragments().get(index - 1));
                    }
                }
            }
            ft.commit();

        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }

    }

    /**
     * Replaces the container's content with the fragment. The name-based pop and, when not
     * pushing, the full clear are both queued before this transaction commits, so they take effect
     * first.
     */
    public  void loadFragmentWithTagForReplace(FragmentActivity activity, Fragment fragment, boolean pushToBackstack) {

        String backStackName = fragment.getClass().getSimpleName();


        try {
            if (!(activity instanceof BaseActivity) || ((BaseActivity) activity).getFragmentContainer() <= 0) {
                SCLogsManager.getSCLogger().logError("must call setFragmentContainerId() with id for container");
                throw new RuntimeException("must call setFragmentContainerId() with id for container");
            }

            FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();

            try {
                // Drops any earlier entry for this class and everything above it, so reopening a
                // screen does not stack a duplicate.
                activity.getSupportFragmentManager().popBackStack(backStackName, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            } catch (Exception e) {
                SCLogsManager.getSCLogger().logError(e);
            }

            if (pushToBackstack) {
                ft.addToBackStack(backStackName);
            } else {
                try {
                    activity.getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                } catch (Exception e) {
                    SCLogsManager.getSCLogger().logWarn(e);
                }
            }

            // Unlike the add path, the container id here comes from the BaseActivity.
            ft.replace(((BaseActivity) activity).getFragmentContainer(), fragment, backStackName);
            ft.commit();

        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
    }

}
