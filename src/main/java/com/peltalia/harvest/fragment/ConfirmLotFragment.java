/*
 * Shows a chosen lot's number, ranch, plant type and block, and on confirmation passes the lot's
 * details on to the pack-out screen. onCreateView inflates the layout once, binds the widgets and
 * the button listener, and reads the lot id from the arguments. onResume then loads the lot from
 * the local database each time the screen comes back. The confirm click adds the loaded ids and
 * text fields to the same arguments bundle and asks HomeActivity to switch fragments, so the
 * database load must have run before the button is pressed.
 */
package com.peltalia.harvest.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.beardedhen.androidbootstrap.BootstrapLabel;
import com.peltalia.harvest.R;
import com.peltalia.harvest.activity.HomeActivity;
import com.peltalia.harvest.entityapi.Lot;
import com.peltalia.harvest.network.RestClient;
import com.plugin.growtrakdbhelperlibrary.helper.DatabaseHelper;
import com.plugin.growtrakdbhelperlibrary.model.Lots;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class ConfirmLotFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "ConfirmLotFragment";
    private static final String GET_LOT_BY_ID_SUCCESS_TAG = "GetLotById_Success";
    private static final String GET_LOT_BY_ID_ERROR_TAG = "GetLotById_Error";

    private TextView mTvLotId, mTvRanch, mTvPlantType, mTvBlock;
    private BootstrapButton mBtnConfirmLot;
    private LinearLayout mProcessing;

    private View view;
    private Long mLotId;
    private Long clientUnitTypeId;
    private Long harvestLotsCycleId;
    private String mRanch;
    private String mBlockNumber;
    private String mPlantType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached in a field, so a later onCreateView, such as after returning
        // from the back stack, returns the same hierarchy without rebinding widgets or rereading
        // the arguments.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_confirm_lot, container, false);
            initView(view);
            initListener();

            Bundle bundle = getArguments();
            if (bundle != null) {
                // Bundle.getLong returns 0 when the key is absent, and mLotId stays null when
                // there are no arguments at all.
                mLotId = bundle.getLong("id");
            }
        }
        return view;
    }

    @Override
    protected void initView(View view) {
        mTvLotId = (TextView) view.findViewById(R.id.tv_lot_value);
        mTvRanch = (TextView) view.findViewById(R.id.tv_ranch_value);
        mTvPlantType = (TextView) view.findViewById(R.id.tv_plant_type_value);
        mTvBlock = (TextView) view.findViewById(R.id.tv_block_value);

        mBtnConfirmLot = (BootstrapButton) view.findViewById(R.id.button_confirm_lot);
        mProcessing = (LinearLayout) view.findViewById(R.id.lin_processsing);

        // Show the label matching how the lot was selected
        Bundle args = getArguments();
        if (args != null && args.containsKey("harvestLotSelectionType")) {
            String detailText = args.getString("harvestLotSelectionType");
            BootstrapLabel harvestLabel = (BootstrapLabel) view.findViewById(R.id.tv_start_harvest_label);
            BootstrapLabel travelLabel = (BootstrapLabel) view.findViewById(R.id.tv_start_travel_label);
            // Only these two values switch the labels; a missing key or any other value leaves the
            // layout's own visibility in place.
            if ("startTravel".equals(detailText)) {
                travelLabel.setVisibility(View.VISIBLE);
                harvestLabel.setVisibility(View.GONE);
            } else if ("newHarvest".equals(detailText)) {
                travelLabel.setVisibility(View.GONE);
                harvestLabel.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void initListener() {
        mBtnConfirmLot.setOnClickListener(this);
    }

    private void loadData() {
        getLotDetailsFromDatabase(mLotId);
    }

    private void getLotDetails(Long lotId) {
        mProcessing.setVisibility(View.VISIBLE);
        // The call is asynchronous, so the fields are written when Retrofit delivers the result,
        // not before this method returns.
        RestClient.getInstance(getActivity()).getLotById(lotId).enqueue(new Callback<Lot>() {
            @Override
            public void onResponse(Response<Lot> response, Retrofit retrofit) {
                Log.d(TAG, GET_LOT_BY_ID_SUCCESS_TAG);
                Lot dto = response.body();
                // body() is null for a non-success response, so only a parsed lot updates the ids
                // and the displayed text.
                if (dto != null) {
                    clientUnitTypeId = dto.getClientUnitTypeId();
                    harvestLotsCycleId = dto.getHarvestLotsCycleId();
                    setData(dto);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                mProcessing.setVisibility(View.GONE);
                Log.d(GET_LOT_BY_ID_ERROR_TAG, "Get Lot by Id Error");
            }
        });
    }

    private void setData(Lot data) {
        mTvLotId.setText(String.valueOf(data.getLotNumber()));
        mTvRanch.setText(data.getRanch());
        mTvPlantType.setText(data.getPlantType());
        mTvBlock.setText(data.getBlockNumber());
        mProcessing.setVisibility(View.GONE);
    }

    private void getLotDetailsFromDatabase(Long lotId) {
        mProcessing.setVisibility(View.VISIBLE);
        // intValue narrows the id, so it must fit in an int; for example, 4294967297 becomes 1.
        Lots lotDTO = DatabaseHelper.getInstance(getActivity()).getLotById(lotId.intValue());
        clientUnitTypeId = (long)lotDTO.getClientUnitTypeId();
        harvestLotsCycleId = (long)lotDTO.getHarvestLotsCycleId();
        // These are kept in fields because displayPackOutFragment forwards them, and only this
        // database path fills them.
        mRanch = lotDTO.getRanch();
        mBlockNumber = lotDTO.getBlockNumber();
        mPlantType = lotDTO.getPlantType();
        mTvLotId.setText(String.valueOf(lotDTO.getLotNumber()));
        mTvRanch.setText(lotDTO.getRanch());
        mTvPlantType.setText(lotDTO.getPlantType());
        mTvBlock.setText(lotDTO.getBlockNumber());
        mProcessing.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_confirm_lot:
                displayPackOutFragment();
                break;
        }
    }

    private void displayPackOutFragment() {
        Bundle bundle = getArguments();
        // These putLong calls unbox the Long fields, which getLotDetailsFromDatabase sets during
        // onResume. The fragment's own arguments bundle is reused, so the next fragment also
        // receives the original id and selection type, and this fragment's arguments now hold the
        // added keys.
        bundle.putLong("clientUnitTypeId", clientUnitTypeId);
        bundle.putLong("harvestLotsCycleId", harvestLotsCycleId);
        bundle.putString("ranch", mRanch);
        bundle.putString("blockNumber", mBlockNumber);
        bundle.putString("plantType", mPlantType);
        ((HomeActivity) getActivity()).selectFragment("select_pack_out_fragment", bundle);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the shown lot from the database whenever the user
        // comes back to this screen.
        loadData();
        ((HomeActivity) getActivity()).hideToolbarOptions(true);
    }
}
