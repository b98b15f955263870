/*
 * Scan-out screen whose only action is tapping the "Scan Here" label, which broadcasts a soft-scan
 * toggle request to the device scanner. A code passed in through setBarcodeToTextView is only
 * displayed; nothing is looked up or saved here.
 */
package com.peltalia.harvest.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltalia.harvest.R;
import com.peltalia.harvest.activity.HomeActivity;
import com.peltalia.harvest.constants.integers.HarvestIntegers;

public class ScanOutFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = ScanOutFragment.class.getSimpleName();

    private static final String ACTION_SOFTSCANTRIGGER = "com.motorolasolutions.emdk.datawedge.api.ACTION_SOFTSCANTRIGGER";
    private static final String EXTRA_PARAM = "com.motorolasolutions.emdk.datawedge.api.EXTRA_PARAMETER";
    private static final String DWAPI_TOGGLE_SCANNING = "TOGGLE_SCANNING";

    private Long mHarvestId;

    private TextView mTvScanHere;

    private View view;

    public ScanOutFragment() {
        // Required empty public constructor
    }

    @Override
    public void onStart() {
        super.onStart();
        ((HomeActivity) getActivity()).setExtraKey(HarvestIntegers.SCAN_SCAN_OUT);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is inflated once and kept in the field, so later onCreateView calls return it
        // with its listener and harvest id already set.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_scan_out, container, false);
            initView(view);
            initListener();

            Bundle mBundle = getArguments();
            if (mBundle != null) {
                if (mBundle.containsKey("harvestIdCurrent")) {
                    mHarvestId = mBundle.getLong("harvestIdCurrent");
                }
            }
        }

        return view;
    }

    @Override
    protected void initView(View view) {
        mTvScanHere = view.findViewById(R.id.tv_scan_here);
    }

    @Override
    protected void initListener() {
        mTvScanHere.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        ((HomeActivity) getActivity()).hideToolbarOptions(true);
    }

    /**
     * Display only; unlike ScanInOutFragment this does not look up or record the code.
     */
    public void setBarcodeToTextView(String s) {
        mTvScanHere.setText(s);
    }

    @Override
    public void onClick(View view) {
        // Sends the same toggle broadcast as ScanInOutFragment; no scan result comes back through
        // this method.
        if (view.getId() == R.id.tv_scan_here) {
            Intent intent = new Intent();
            intent.setAction(ACTION_SOFTSCANTRIGGER);
            intent.putExtra(EXTRA_PARAM, DWAPI_TOGGLE_SCANNING);
            getActivity().sendBroadcast(intent);
        }
    }
}
