/*
 * Abstract fragment base that makes each subclass supply its view setup and listener wiring.
 */
package com.peltalia.harvest.fragment;

import android.view.View;

import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {

    protected abstract void initView(View view);

    protected abstract void initListener();
}
