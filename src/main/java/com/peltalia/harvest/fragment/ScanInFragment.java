/*
 * Gives a tap target that triggers a barcode scan. A tap sends the DataWedge soft scan trigger
 * broadcast with the toggle parameter. On every start the fragment hands HomeActivity the
 * SCAN_SCAN_IN key. Other code can call setBarcodeToTextView to show a scanned barcode in the same
 * text view. The harvest id comes from the arguments when they are present.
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

public class ScanInFragment extends BaseFragment implements View.OnClickListener{
    private final static String TAG = "ScanInFragment";

    private final static String DWAPI_TOGGLE_SCANNING = "TOGGLE_SCANNING";
    private static final String ACTION_SOFTSCANTRIGGER  = "com.motorolasolutions.emdk.datawedge.api.ACTION_SOFTSCANTRIGGER";
    private static final String EXTRA_PARAM             = "com.motorolasolutions.emdk.datawedge.api.EXTRA_PARAMETER";

    private View view;
    private TextView mTvScanHere;

    /**
     * Set only when the arguments contain the harvestIdCurrent key; otherwise it stays null.
     */
    private Long mHarvestId;

    public ScanInFragment() {

    }

    @Override
    public void onStart() {
        super.onStart();
        ((HomeActivity)getActivity()).setExtraKey(HarvestIntegers.SCAN_SCAN_IN);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_scan_in, container, false);
            initView(view);
            initListener();

            Bundle bundle = this.getArguments();
            if( bundle != null && bundle.containsKey("harvestIdCurrent")) {
                mHarvestId = bundle.getLong("harvestIdCurrent");
            }
        }
        return view;
    }

    @Override
    protected void initView(View view) {
        mTvScanHere = (TextView) view.findViewById(R.id.tv_scan_here);
    }

    @Override
    protected void initListener() {
        mTvScanHere.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        ((HomeActivity)getActivity()).hideToolbarOptions(true);
    }

    public void setBarcodeToTextView(String barcodeNumber) {
        // The view must already be created; before onCreateView, mTvScanHere is null.
        mTvScanHere.setText(barcodeNumber);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.tv_scan_here:
                Intent  i = new Intent();
                i.setAction(ACTION_SOFTSCANTRIGGER);
                // The TOGGLE_SCANNING parameter makes each tap switch the scan trigger on or off
                // rather than start a single scan.
                i.putExtra(EXTRA_PARAM, DWAPI_TOGGLE_SCANNING);
                getActivity().sendBroadcast(i);
                break;
        }
    }
}
