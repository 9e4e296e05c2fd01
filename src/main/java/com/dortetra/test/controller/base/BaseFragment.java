/*
 * Base class for fragments that inflates its layout once, keeps the view and reuses it on later
 * view creations. Subclasses then get initView, initListener and initData, always in that order.
 * mInited is true only between onViewCreated and onDestroyView, and it gates onStartLoadData. That
 * call runs after an entering animation ends, or 100 ms after entering when there is no animation
 * resource. Child fragments are changed through the child fragment manager, and each change is put
 * on the back stack and committed allowing state loss.
 */
package com.dortetra.test.controller.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/**
 * Implements the click listener with an empty onClick, so subclasses can pass this to views and
 * override only onClick.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {
	/**
	 * Set in onAttach, then set again to the host activity in onCreate.
	 */
	protected Context mContext;
	// 当前Fragment渲染的视图View
	private View mContextView = null;
	protected FragmentManager fragmentManager;
	protected FragmentTransaction fragmentTransaction;
	/**
	 * Read by the post-animation callbacks so data loading is skipped once the view has been
	 * destroyed.
	 */
	protected boolean mInited;

	public BaseFragment() {
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		mContext = context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		fragmentManager = getChildFragmentManager();// 不要用getfragmentmanager
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A cached view may still be attached to the container from the previous onCreateView, so
		// it is removed from that parent before it is returned again.
		if (mContextView != null) {
			ViewGroup parent = (ViewGroup) mContextView.getParent();
			if (parent != null) {
				parent.removeView(mContextView);
			}
		} else {
			// Inflated without a parent; the framework attaches the returned view itself.
			mContextView = inflater.inflate(bindLayout(), null);
		}

		// These run on every onCreateView, including reuse of the cached view, so subclasses must
		// tolerate repeated calls.
		initView();
		initListener();
		initData();
		return mContextView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mInited = true;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		mInited = false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Only entering transitions start loading: a positive nextAnim is loaded and loading waits for
	 * its end, any other value schedules loading after 100 ms, and exit transitions return the
	 * default animation untouched.
	 */
	@Override
	public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
		String name = this.getClass().getSimpleName();
		Animation animation = super.onCreateAnimation(transit, enter, nextAnim);
		if (enter) {
			if (nextAnim > 0) {
				animation = AnimationUtils.loadAnimation(mContext, nextAnim);
				animation.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						// The listener is cleared first so a later reuse of the same animation
						// cannot trigger a second load.
						animation.setAnimationListener(null);
						if (mInited) {
							onStartLoadData();
						}
					}
				});
			} else {
				// The 100 ms delay lets onViewCreated set mInited before the check runs.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						if (mInited) {
							onStartLoadData();
						}
					}
				}, 100);
			}
		}

		return animation;
	}

    @TargetApi(Build.VERSION_CODES.KITKAT)
	private boolean isFragmentAddable() {
		// Returns false when the fragment has no activity or the activity is finishing. Both SDK
		// branches apply the same finishing test.
		boolean isAddable = true;
		Activity activity = getActivity();
        if (activity == null) {
            isAddable = false;
        } else {
            // Stays -1 if the SDK string cannot be parsed, which falls into the below-17 branch.
            int buildSdkInt = -1;
            try {
                String sdk = Build.VERSION.SDK;
                buildSdkInt = Integer.parseInt(sdk);
            } catch (Exception e) {
				e.printStackTrace();
            }
            if (buildSdkInt < 17) {
                if (activity.isFinishing()) {
                    isAddable = false;
                }
            } else {
                if (activity.isFinishing()) {
                    isAddable = false;
                }
            }
        }
		return isAddable;
	}

	private void addFragment(int containerId, Fragment fgt) {
		// Skipped for a null fragment, for one already added, or when the host cannot take it; the
		// back stack entry is named by the fragment's class name.
		if (fgt != null && !fgt.isAdded() && isFragmentAddable()) {
			fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.add(containerId, fgt);
			fragmentTransaction.addToBackStack(fgt.getClass().getName());
			fragmentTransaction.commitAllowingStateLoss();
		}
	}

	protected void removeFragment(Fragment fgt) {
		if (fgt != null && fgt.isAdded()) {
			fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.remove(fgt);
			// Removal is put on the back stack unnamed, so a back press re-adds the fragment.
			fragmentTransaction.addToBackStack(null);
			fragmentTransaction.commitAllowingStateLoss();
		}
	}

	protected void replaceFragment(int containerId, Fragment fgt) {
		if (isFragmentAddable()) {
			fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.replace(containerId, fgt);
			fragmentTransaction.addToBackStack(null);
			fragmentTransaction.commitAllowingStateLoss();
		}
	}

	@Override
	public void onClick(View v) {
	}

    /**
     * 查找View
     * 
     * @param id 控件的id
     * @param <T> View
     * @return 对应的控件数据
     */
	public <T extends View> T $(int id) {
		// Searches the cached root view, so it must be called only after onCreateView has inflated
		// it, as initView is.
		return mContextView.findViewById(id);
    }

	/**
	 * 绑定布局
	 */
    public abstract int bindLayout();
    
	/**
	 * 初始化view
	 */
	public abstract void initView() ;
	
	/**
	 * 绑定监听
	 */
	public abstract void initListener() ;
	
	/**
	 * 实始化数据
	 */
	public abstract void initData() ;

	/**
	 * 加载数据--在进入动画结束后调用
	 */
	protected abstract void onStartLoadData();
}
