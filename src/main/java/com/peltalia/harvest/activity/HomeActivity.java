/*
 * Hosts the harvest screens in one container view, swapping fragments chosen by drawer position or
 * by string key, and passes scanned barcodes to whichever scan-capable fragment is current or was
 * last created. The toolbar actions record Lunch, Break and NPT punches in the local database,
 * update the current harvest, and start a countdown (Counter) or count-up (DynamicCounter) timer.
 * When that timer ends, finishTimer restores the buttons according to FLAG_LUNCH_BREAK. Closing a
 * harvest or starting travel time goes through a confirmation dialog, writes the close to the
 * database, and starts the sync and validation services. mHarvestId is shared state filled by
 * checkOpenHarvest or setmHarvestId and read by almost every action, so it must be set before
 * those buttons are used.
 */
package com.peltalia.harvest.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Parcelable;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.beardedhen.androidbootstrap.AwesomeTextView;
import com.beardedhen.androidbootstrap.BootstrapButton;
import com.beardedhen.androidbootstrap.api.defaults.DefaultBootstrapSize;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.peltalia.gtscanner.GTBarcodeEmbeddedScanner;
import com.peltalia.gtscanner.GTBarcodeScanner;
import com.peltalia.harvest.R;
import com.peltalia.harvest.constants.integers.HarvestIntegers;
import com.peltalia.harvest.entityapi.HarvesterDTO;
import com.peltalia.harvest.fragment.BaseFragment;
import com.peltalia.harvest.fragment.ConfirmLotFragment;
import com.peltalia.harvest.fragment.EditEmployeeFragment;
import com.peltalia.harvest.fragment.EditTimeFragment;
import com.peltalia.harvest.fragment.EmployeeManagementFragment;
import com.peltalia.harvest.fragment.FragmentDrawer;
import com.peltalia.harvest.fragment.HarvestDetailsFragment;
import com.peltalia.harvest.fragment.HomeFragment;
import com.peltalia.harvest.fragment.HoursAndUnitReportFragment;
import com.peltalia.harvest.fragment.NewEmployeeFragment;
import com.peltalia.harvest.fragment.PackOutManagerFragment;
import com.peltalia.harvest.fragment.PrivacyPolicyFragment;
import com.peltalia.harvest.fragment.ScanFragment;
import com.peltalia.harvest.fragment.ScanInOutFragment;
import com.peltalia.harvest.fragment.ScanTabletFragment;
import com.peltalia.harvest.fragment.SelectLotFragment;
import com.peltalia.harvest.fragment.SelectPackOutFragment;
import com.peltalia.harvest.fragment.TravelTimeInfoFragment;
import com.peltalia.harvest.helper.UserDetails;
import com.peltalia.harvest.helper.Utils;
import com.peltalia.harvest.receiver.ScanReceiver;
import com.peltalia.harvest.receiver.SyncReceiver;
import com.peltalia.harvest.service.SyncService;
import com.peltalia.harvest.service.ValidationService;
import com.peltalia.harvest.task.DatabaseUploaderTask;
import com.plugin.growtrakdbhelperlibrary.helper.DatabaseHelper;
import com.plugin.growtrakdbhelperlibrary.model.ClientTimeOption;
import com.plugin.growtrakdbhelperlibrary.model.Harvest;
import com.plugin.growtrakdbhelperlibrary.model.Harvester;
import com.plugin.growtrakdbhelperlibrary.model.Punches;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class HomeActivity extends AppCompatActivity implements FragmentDrawer.FragmentDrawerListener, View.OnClickListener {

    private static final String TAG = "HomeActivity";

    /**
     * Extra keys that handleDecodeData reads from scanner intents: the decoded text, the label
     * type and the data source.
     */
    private static final String DATA_STRING_TAG = "com.motorolasolutions.emdk.datawedge.data_string";
    private static final String LABEL_TYPE_TAG = "com.motorolasolutions.emdk.datawedge.label_type";
    private static final String SOURCE_TAG = "com.motorolasolutions.emdk.datawedge.source";
    /**
     * Static and filled from a string resource in onCreate before the first handleDecodeData call.
     * Intents whose action differs from it are ignored.
     */
    private static String ourIntentAction = "";

    /**
     * Non-null only while registered. onStart registers it once and onStop unregisters it and sets
     * it back to null, so a second onStart registers it again.
     */
    private SyncReceiver syncReceiver;
    private ScanReceiver scanReceiver;
    /**
     * Passed to requestPermissions in onResume and matched again in onRequestPermissionsResult to
     * recognise the Bluetooth answer.
     */
    private static final int REQUEST_CODE_BLUETOOTH_CONNECT = 1001;

    private Toolbar mToolbar;
    private FragmentDrawer drawerFragment;
    private DrawerLayout mDrawerLayout;
    public DatabaseHelper mDb;
    private FrameLayout mFrameLayout;
    private TextView mDynamicNptStop;
    /**
     * Selects the screen that handleDecodeData hands a decoded barcode to, compared against the
     * HarvestIntegers SCAN_* constants. It starts at 0 and changes only through setExtraKey or
     * direct writes to this public field.
     */
    public int extraKey;

    private EditEmployeeFragment mEditEmployeeFragment;
    private AwesomeTextView mTvUserName;
    private Long mUserId;
    /**
     * Each toolbar action has a TextView for the phone toolbar and a BootstrapButton twin for the
     * tablet toolbar, and the action code updates both so either layout shows the same state.
     */
    private TextView mTvDetails, mTvLunch, mTvBreak, mTvTimer, mTvClose, mTvSync, mTvAppTitleToolbar, mTvNptBreak;
    private FragmentManager mFragmentManager;

    private NewEmployeeFragment mNewEmployeeFragment;
    /**
     * Kept after selectFragment creates them. Both scan-data paths fall back to these fields when
     * the current fragment is not one of the employee or scan-in/out screens.
     */
    public ScanFragment mScanFragment;
    public ScanTabletFragment mScanTabletFragment;

    private LinearLayout mToolbarOptions, mLayoutToolbarMobile, mLayoutToolbarTablet;

    private TravelTimeInfoFragment mtravelTimeInfoFragment;
    private ScanInOutFragment mScanInOutFragment;


    private GTBarcodeEmbeddedScanner embeddedScanner;
    private BroadcastReceiver scanMessageReceiver;

    private BootstrapButton mBtnDetailsTab, mBtnLunchtab, mBtnBreakTab, mBtnCloseTab, mBtnHomeTab, mBtnScanInTab, mBtnScanOutTab, mBtnStartTTTab, mBtnTimer, mBtnNptBreakTab, mBtnDynamicNptStop;
    private BootstrapButton mBtnEditTab, mBtnLinkCurrentHarvest, mBtnSendDatabase;
    private LinearLayout mAppTitleTab, mToolbarOptionsTab;
    private TextView mTvAppTitleTab, mDeviceUniqueIdTextView;
    /**
     * Holds either a Counter or a DynamicCounter, whichever was started last.
     * handleDynamicNptStopButtonClick casts it to DynamicCounter, so that button must only be
     * visible while a dynamic NPT timer runs.
     */
    private CountDownTimer timer;
    /**
     * Set to "Lunch", "Break" or "NPT" when a timer starts and read by finishTimer. The empty
     * start value matches none of its branches, so only the shared visibility reset runs. It is
     * never cleared afterwards.
     */
    private String FLAG_LUNCH_BREAK = "";

    /**
     * Cached by checkSyncStatus. A tap on the sync label starts syncing only when this is true.
     */
    private boolean syncStatus;

    private boolean isHarvestOpen = false;

    /**
     * Client time options keyed by option id, loaded once in onCreate. The same ids become the
     * view ids of the dynamic NPT buttons, which is how onClick finds the option that was tapped.
     */
    private Map<Long, ClientTimeOption> mClientTimeOptionMap = null;

    private Long mClientId, mHarvestId;

    /**
     * The dialog most recently shown. Each show method overwrites it, and every listener cancels
     * whatever it refers to at click time.
     */
    private AlertDialog mAlertDialog;

    private GTBarcodeScanner scanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        mFragmentManager = getSupportFragmentManager();
        initView();
        initListener();

        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Passed as the key of the String switch in selectFragment. It must be present in the
        // launch intent, because a switch on a null String throws NullPointerException.
        String home = getIntent().getStringExtra("home");

        // The drawer fragment is declared in the layout, so it already exists here; setUp binds it
        // to the DrawerLayout and toolbar, and this activity receives item selections through
        // onDrawerItemSelected.
        drawerFragment = (FragmentDrawer) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        drawerFragment.setUp(R.id.fragment_navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout), mToolbar);
        drawerFragment.setDrawerListener(this);
        setUserDetails();

        setDeviceUniqueId();

        selectFragment(home, getIntent().getExtras());

        // Must be set before handleDecodeData below, which accepts only intents with this action.
        // That lets a barcode carried by the launch intent reach its target screen.
        ourIntentAction = getString(R.string.intentAction);
        handleDecodeData(getIntent());

        //RETRIEVE THE MAPPED CLIENT TIME OPTIONS OF THE CLIENT
        mClientTimeOptionMap = DatabaseHelper.getInstance(this).getClientTimeOptionMap(UserDetails.getInstance().getClientId());

        //HIDE NPT BREAK BUTTON IF NO CLIENT MAPPING HAS BEEN FOUND
        if (mClientTimeOptionMap.isEmpty()) {
            // The NPT buttons stay hidden when the client has no time options. finishTimer applies
            // the same rule each time it makes the toolbar visible again.
            mTvNptBreak.setVisibility(View.GONE);
            mBtnNptBreakTab.setVisibility(View.GONE);
        }

        // A stored timer value brings back a running countdown after the activity is recreated:
        // only the timer view is shown and a Counter counts down from this many milliseconds.
        // performSignOut and closeHarvestInDb store 0, not null, so 0 still takes this branch.
        Long time = UserDetails.getInstance().getTimerTimeDisplay();

        if (time != null) {

            mTvTimer.setVisibility(View.VISIBLE);
            mTvLunch.setVisibility(View.GONE);
            mTvBreak.setVisibility(View.GONE);
            mTvNptBreak.setVisibility(View.GONE);
            mTvClose.setVisibility(View.GONE);

            mBtnTimer.setVisibility(View.VISIBLE);
            mBtnLunchtab.setVisibility(View.GONE);
            mBtnBreakTab.setVisibility(View.GONE);
            mBtnNptBreakTab.setVisibility(View.GONE);
            mBtnCloseTab.setVisibility(View.GONE);
            mBtnStartTTTab.setVisibility(View.GONE);

            // Ticks every 1000 ms. When it ends, Counter.onFinish calls finishTimer, which hides
            // the timer and shows the action buttons again.
            timer = new Counter(time, 1000);
            timer.start();
        }

        embeddedScanner = new GTBarcodeEmbeddedScanner(getApplicationContext());
        scanReceiver = new ScanReceiver(this);
        // Registered on the application context with the filter supplied by the embedded scanner.
        // It is exported so broadcasts from outside this app can reach it, and onDestroy
        // unregisters it from the same context.
        getApplicationContext().registerReceiver(scanReceiver, embeddedScanner.getFilter(), Context.RECEIVER_EXPORTED);

        Intent serviceIntent = new Intent(getApplicationContext(), SyncService.class);
        // Starts SyncService as soon as the home screen opens. finishTimer and showSuccessDialog
        // start it again later.
        getApplicationContext().startService(serviceIntent);


        // The Bluetooth scanner is limited to devices whose name matches the pattern passed in. It
        // does not run until onResume starts it.
        scanner = new GTBarcodeScanner(getApplicationContext());
        scanner.filterDevicesByName("^CS4070",true);
        // One list object is used twice: it is filled with three byte values and passed as the
        // scan prefix, then cleared and refilled with two values and passed as the suffix.
        List<Byte> scanPrefix = new ArrayList<>();
        scanPrefix.add((byte) 13);
        scanPrefix.add((byte) 10);
        scanPrefix.add((byte) 66);
        scanner.setScanPrefix(scanPrefix);
        scanPrefix.clear();
        scanPrefix.add((byte) 13);
        scanPrefix.add((byte) 10);
        scanner.setScanSuffix(scanPrefix);

    }

    /**
     * Shows the id from Utils.getDeviceUniqueId in the drawer text view, prefixed with a label.
     */
    private void setDeviceUniqueId() {
        String deviceId = Utils.getDeviceUniqueId(this);
        mDeviceUniqueIdTextView.setText("Device id - " + deviceId);
    }


    @Override
    protected void onStart() {
        super.onStart();
        if (syncReceiver == null) {
            syncReceiver = new SyncReceiver(this);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("SYNC_ACTION");
            registerReceiver(syncReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.BLUETOOTH_CONNECT},
                    REQUEST_CODE_BLUETOOTH_CONNECT);
        } else {
            // getScanMessageReceiver returns a cached receiver when one exists. onPause sets the
            // field to null, so each resume builds a fresh one.
            scanMessageReceiver = getScanMessageReceiver();
            scanner.registerBroadcastReceiver(scanMessageReceiver);
            scanner.start();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == REQUEST_CODE_BLUETOOTH_CONNECT) {
            // Only the first result is checked because the request asked for a single permission.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                scanMessageReceiver = getScanMessageReceiver();
                scanner.registerBroadcastReceiver(scanMessageReceiver);
                scanner.start();
            } else {
                // Permission is denied by the user
                Toast.makeText(this, "Bluetooth permission is required to connect to devices.", Toast.LENGTH_SHORT).show();
            }
        }
    }


    @Override
    protected void onStop() {
        super.onStop();

        try {
            if (syncReceiver != null) {
                unregisterReceiver(syncReceiver);
                syncReceiver = null;
            } else {
                Log.d("HomeActivity", "onStop(): syncReceiver was null");
            }
        }
        catch (Exception e) {
            Log.w("HomeActivity", e.getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (syncReceiver != null) {
            unregisterReceiver(syncReceiver);
            syncReceiver = null;
        }
        getApplicationContext().unregisterReceiver(scanReceiver);
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            if(scanMessageReceiver != null){
                scanner.unregisterBroadcastReceiver(scanMessageReceiver);
                scanMessageReceiver = null;
            }
            scanner.stop();
        } catch (Exception e) {
            Log.w("HomeActivity", e.getMessage());
        }
    }

    /**
     * Builds the Bluetooth scan receiver lazily and caches it in scanMessageReceiver. On each
     * broadcast it checks the current fragment against the employee and scan-in/out screens in
     * order. Failing those, it falls back to the stored mScanFragment and then
     * mScanTabletFragment, even when neither is on screen. Example: with NewEmployeeFragment
     * showing, the data fills its barcode field; with HomeFragment showing after a phone scan
     * screen was opened, the phone scan screen gets the data and auto-submits.
     */
    private BroadcastReceiver getScanMessageReceiver() {
        if (scanMessageReceiver != null)
            return scanMessageReceiver;

        scanMessageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.i(TAG, "getScanMessageReceiver() onReceive...");
                // The "data" extra may be absent, in which case null is passed on to the target
                // unchanged.
                String data = intent.getStringExtra("data");
                Log.i(TAG, "data: " + data);

                Fragment fragment = getCurrentFragment();
                if (fragment instanceof NewEmployeeFragment) {
                    NewEmployeeFragment newEmployeeFragment = (NewEmployeeFragment) fragment;
                    newEmployeeFragment.setDataToBarcodeTextView(data);
                } else if (fragment instanceof EditEmployeeFragment){
                    EditEmployeeFragment editEmployeeFragment = (EditEmployeeFragment) fragment;
                    editEmployeeFragment.setBarcodeToTextView(data);
                } else if (fragment instanceof ScanInOutFragment) {
                    ScanInOutFragment scanInOutFragment = (ScanInOutFragment) fragment;
                    scanInOutFragment.setBarcodeToTextView(data);
                } else if (fragment instanceof TravelTimeInfoFragment) {
                    TravelTimeInfoFragment travelTimeInfoFragment = (TravelTimeInfoFragment) fragment;
                    travelTimeInfoFragment.setBarcodeToTextView(data);
                } else if (mScanFragment != null) {
                    mScanFragment.mTvScan.setText(data);
                    mScanFragment.startScanAutoSubmit(data);
                } else if (mScanTabletFragment != null) {
                    mScanTabletFragment.mTvScan.setText(data);
                    mScanTabletFragment.startScanAutoSubmit(data);
                }

            }
        };

        return scanMessageReceiver;
    }


    /**
     * Reads whether unsynced rows exist, caches the answer in syncStatus for the sync tap handler,
     * and colours the label red or green. It is called when the drawer opens, three seconds after
     * a manual sync, and from notifySynced.
     */
    private void checkSyncStatus() {
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(this);
        syncStatus = databaseHelper.getIsUnSyncDataAvailable();
        if (syncStatus) {
            mTvSync.setText("Sync Needed");
            mTvSync.setTextColor(getResources().getColor(R.color.red));
        } else {
            mTvSync.setText("Sync up to date");
            mTvSync.setTextColor(getResources().getColor(R.color.green));
        }
    }

    /**
     * Must run after setContentView, since every lookup searches the inflated activity_home
     * layout. mDb is the shared DatabaseHelper instance; other code here also calls
     * DatabaseHelper.getInstance directly.
     */
    private void initView() {
        mDrawerLayout = findViewById(R.id.drawer_layout);
        mFrameLayout = findViewById(R.id.container_body);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mTvUserName = (AwesomeTextView) findViewById(R.id.tv_user_name);
        mToolbarOptions = (LinearLayout) findViewById(R.id.ll_details_lunch_break);

        mTvAppTitleToolbar = (TextView) findViewById(R.id.tv_app_title);
        mTvDetails = (TextView) findViewById(R.id.button_details);
        mTvLunch = (TextView) findViewById(R.id.button_lunch);
        mTvBreak = (TextView) findViewById(R.id.button_break);
        mTvNptBreak = (TextView) findViewById(R.id.button_npt_event);
        mTvClose = (TextView) findViewById(R.id.button_close);
        mTvTimer = (TextView) findViewById(R.id.tv_timer);
        mDynamicNptStop = (TextView) findViewById((R.id.btn_dynamic_timer_stop_view));
        mTvSync = (TextView) findViewById(R.id.txt_sync);


        mLayoutToolbarMobile = (LinearLayout) findViewById(R.id.toolbar_mobile);
        mLayoutToolbarTablet = (LinearLayout) findViewById(R.id.toolbar_tablet);

        mBtnHomeTab = (BootstrapButton) findViewById(R.id.button_home_tab);
        mBtnDetailsTab = (BootstrapButton) findViewById(R.id.button_details_tab);
        mBtnNptBreakTab = (BootstrapButton) findViewById(R.id.button_npt_event_tab);
        mBtnLunchtab = (BootstrapButton) findViewById(R.id.button_lunch_tab);
        mBtnBreakTab = (BootstrapButton) findViewById(R.id.button_break_tab);
        mBtnCloseTab = (BootstrapButton) findViewById(R.id.button_close_tab);
        mBtnEditTab = (BootstrapButton) findViewById(R.id.button_edit_tab);
        mBtnScanInTab = (BootstrapButton) findViewById(R.id.button_scan_in_tab);
        mBtnScanOutTab = (BootstrapButton) findViewById(R.id.button_scan_out_tab);
        mBtnStartTTTab = (BootstrapButton) findViewById(R.id.button_start_tt_button);
        mBtnTimer = (BootstrapButton) findViewById(R.id.btn_timer_display);
        mBtnDynamicNptStop = (BootstrapButton) findViewById((R.id.btn_dynamic_timer_stop_button));
        mAppTitleTab = (LinearLayout) findViewById(R.id.ll_app_title);
        mToolbarOptionsTab = (LinearLayout) findViewById(R.id.ll_options);
        mTvAppTitleTab = (TextView) findViewById(R.id.tv_peltalia_title_tab);
        mBtnLinkCurrentHarvest = (BootstrapButton) findViewById(R.id.button_current_harvest);
        mBtnSendDatabase = findViewById(R.id.btn_send_database);

        mDeviceUniqueIdTextView = findViewById(R.id.txt_device_unique_id);

        mDb = DatabaseHelper.getInstance(HomeActivity.this);
    }

    /**
     * Phone and tablet twins share this activity as their click listener, so onClick handles both
     * ids in one case. Opening the drawer refreshes the sync label so it is current whenever it
     * becomes visible.
     */
    private void initListener() {
        mTvDetails.setOnClickListener(this);
        mTvLunch.setOnClickListener(this);
        mTvBreak.setOnClickListener(this);
        mTvNptBreak.setOnClickListener(this);
        mDynamicNptStop.setOnClickListener(this);
        mTvClose.setOnClickListener(this);
        mTvSync.setOnClickListener(this);
        mBtnHomeTab.setOnClickListener(this);
        mBtnScanInTab.setOnClickListener(this);
        mBtnScanOutTab.setOnClickListener(this);
        mBtnStartTTTab.setOnClickListener(this);
        mBtnEditTab.setOnClickListener(this);
        mBtnDetailsTab.setOnClickListener(this);
        mBtnCloseTab.setOnClickListener(this);
        mBtnLunchtab.setOnClickListener(this);
        mBtnBreakTab.setOnClickListener(this);
        mBtnNptBreakTab.setOnClickListener(this);
        mBtnDynamicNptStop.setOnClickListener(this);
        mBtnLinkCurrentHarvest.setOnClickListener(this);
        mBtnSendDatabase.setOnClickListener(this);


        mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {

                checkSyncStatus();
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the first and last name joined by a space. Java string concatenation turns a missing
     * name into the text "null".
     */
    public void setUserDetails() {

        String s = UserDetails.getInstance().getUserFirstname() + " "
                + UserDetails.getInstance().getUserLastName();
        mTvUserName.setText(s);
    }

    /**
     * Maps a drawer position to a screen and resets orientation to sensor-driven first. For the
     * logout position, performSignOut runs and the fragment stays null; for an unknown position, a
     * message is logged locally and to Crashlytics. In both cases displayFragment receives null
     * and only logs it.
     */
    private void selectFragment(int position) {

        Fragment fragment = null;
        getString(R.string.app_name);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

        switch (position) {
            case HarvestIntegers.MENU_HOME:
                fragment = new HomeFragment();
                break;
            case HarvestIntegers.MENU_EMPLOYEES:
                fragment = new EmployeeManagementFragment();
                break;
            case HarvestIntegers.MENU_HOURS_AND_UNIT_REPORT:
                fragment = new HoursAndUnitReportFragment();
                break;
            case HarvestIntegers.MENU_PRIVACY_INFO:
                fragment = new PrivacyPolicyFragment();
                break;
            case HarvestIntegers.MENU_LOGOUT:
                performSignOut();
                break;

            default:
                final String message = "selectFragment(position) has no fragment.";
                Log.e("HomeActivity", message);
                FirebaseCrashlytics.getInstance().log(message);
                break;
        }

        displayFragment(fragment);
    }

    /**
     * Stores 0 as the timer value so the next start does not resume a countdown, opens
     * LoginActivity and finishes this activity so Back cannot return to it.
     */
    public void performSignOut() {

        UserDetails.getInstance().setTimerTimeDisplay((long) 0);
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Creates the fragment for a string key, attaches the bundle as its arguments, and hands it to
     * displayFragment. An unknown key, or a scan screen on an undefined screen size, leaves the
     * fragment null, so nothing is shown. Instances used for routing scans are also stored in
     * fields for handleDecodeData and the Bluetooth receiver.
     */
    public void selectFragment(String fragmentType, Bundle bundle) {

        BaseFragment fragment = null;

        // Orientation goes back to sensor-driven on every call, so only the scan and edit screens
        // that set their own orientation keep it locked.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

        switch (fragmentType) {
            case "add_new_employee_fragment":
                mNewEmployeeFragment = new NewEmployeeFragment();
                fragment = mNewEmployeeFragment;
                fragment.setArguments(bundle);
                break;

            case "edit_employee_fragment":
                mEditEmployeeFragment = new EditEmployeeFragment();
                fragment = mEditEmployeeFragment;
                fragment.setArguments(bundle);
                break;

            case "scan_fragment":
                Configuration configuration = getResources().getConfiguration();
                // Masking keeps only the size bits of screenLayout, so the cases compare against
                // SMALL, NORMAL, LARGE and XLARGE. An undefined size falls to default and creates
                // no scan screen.
                int screenSize = configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;

                switch (screenSize) {
                    case Configuration.SCREENLAYOUT_SIZE_SMALL:
                        mScanFragment = new ScanFragment();
                        fragment = mScanFragment;
                        fragment.setArguments(bundle);
                        // Phone-sized screens get the one-column ScanFragment and follow the
                        // user's rotation preference.
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
                        break;

                    case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                        mScanFragment = new ScanFragment();
                        fragment = mScanFragment;
                        fragment.setArguments(bundle);
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
                        break;

                    case Configuration.SCREENLAYOUT_SIZE_LARGE:
                        mScanTabletFragment = new ScanTabletFragment();
                        fragment = mScanTabletFragment;
                        fragment.setArguments(bundle);
                        // Large and extra-large screens get ScanTabletFragment locked to
                        // landscape.
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        break;

                    case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                        mScanTabletFragment = new ScanTabletFragment();
                        fragment = mScanTabletFragment;
                        fragment.setArguments(bundle);
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        break;
                    default:
                        break;
                }
                break;

            case "packout_manager_fragment":
                fragment = new PackOutManagerFragment();
                fragment.setArguments(bundle);
                break;

            case "select_pack_out_fragment":
                fragment = new SelectPackOutFragment();
                fragment.setArguments(bundle);
                break;

            case "scan_in_fragment":
                // Scan in and scan out both create ScanInOutFragment. The two differ only by the
                // "scanFragmentType" value onClick puts in the bundle.
                mScanInOutFragment = new ScanInOutFragment();
                fragment = mScanInOutFragment;
                fragment.setArguments(bundle);
                break;

            case "scan_out_fragment":
                mScanInOutFragment = new ScanInOutFragment();
                fragment = mScanInOutFragment;
                fragment.setArguments(bundle);
                break;

            case "travel_time_info_fragment":
                mtravelTimeInfoFragment = new TravelTimeInfoFragment();
                fragment = mtravelTimeInfoFragment;
                fragment.setArguments(bundle);
                break;

            case "select_lot_fragment":
                fragment = new SelectLotFragment();
                fragment.setArguments(bundle);
                break;

            case "confirm_lot_fragment":
                fragment = new ConfirmLotFragment();
                fragment.setArguments(bundle);
                break;

            case "home_fragment":
                fragment = new HomeFragment();
                fragment.setArguments(bundle);
                break;

            case "employee_management_fragment":
                fragment = new EmployeeManagementFragment();
                fragment.setArguments(bundle);
                break;


            case "harvest_details_fragment":
                fragment = new HarvestDetailsFragment();
                fragment.setArguments(bundle);
                break;

            case "edit_fragment":
                fragment = new EditTimeFragment();
                fragment.setArguments(bundle);
                // The time-edit screen is locked to landscape. The next selectFragment call
                // returns to sensor orientation.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
        }

        displayFragment(fragment);
    }


    /**
     * Replaces the container content and records the change on the back stack, named by fragment
     * class name. If the entry just below the top has the same class name, the top entry is popped
     * first. Example: with stack [HomeFragment, SelectLotFragment], opening HomeFragment pops
     * SelectLotFragment and then adds HomeFragment again, giving [HomeFragment, HomeFragment]
     * rather than three entries.
     */
    private void displayFragment(Fragment fragment) {
        if (fragment != null) {
            String fragmentName = fragment.getClass().getName();
            FragmentManager fragmentManager = getSupportFragmentManager();
            if (fragmentManager.getBackStackEntryCount() > 1) {
                FragmentManager.BackStackEntry backStackEntry =
                        fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 2);

                if (fragment.getClass().getName().compareTo(backStackEntry.getName()) == 0) {
                    // popBackStackImmediate finishes synchronously, so the replace below starts
                    // from the popped state.
                    fragmentManager.popBackStackImmediate();
                }
            }

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.container_body, fragment);
            transaction.addToBackStack(fragmentName);

            // commit is asynchronous, so the back stack count logged below may not include this
            // entry yet.
            transaction.commit();
            // set the toolbar title
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                // The title is cleared because the app title lives in custom toolbar views
                // instead.
                actionBar.setTitle("");
            } else {
                FirebaseCrashlytics.getInstance().log("displayFragment getSupportActionBar returned null");
            }
            Log.d("HomeActivity", "Backstack count: " + fragmentManager.getBackStackEntryCount());

            // Re-enables the current-harvest button that onClick disables on tap, so the guard
            // against double taps lasts until a new screen has been requested.
            mBtnLinkCurrentHarvest.setEnabled(true);
        } else {
            FirebaseCrashlytics.getInstance().log("null fragment argument passed to displayFragment");
        }
    }

    /**
     * Pops every entry, including the first one, by popping to the id of entry 0 inclusively.
     */
    private void clearBackStack() {

        FragmentManager fragmentManager = getSupportFragmentManager();

        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack(fragmentManager.getBackStackEntryAt(0).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    @Override
    public void onBackPressed() {

        if (mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
            mDrawerLayout.closeDrawer(Gravity.LEFT);
            return;
        }

        Fragment fragment = getCurrentFragment();
        if (fragment != null) {
            if (fragment instanceof HomeFragment || fragment instanceof ScanTabletFragment || fragment instanceof ScanFragment) {
                Log.d("HomeActivity", "onBackPressed() disabled.");
                return;
            }
        }

        FragmentManager fragmentManager = getSupportFragmentManager();

        // never pop the last back stack entry
        if (fragmentManager.getBackStackEntryCount() == 1)
            return;

        fragmentManager.popBackStackImmediate();
        Log.d("HomeActivity", "Backstack count: " + fragmentManager.getBackStackEntryCount());
    }

    @Override
    public void onDrawerItemSelected(View view, int position) {
        selectFragment(position);
    }


    /**
     * Accepts only intents with ourIntentAction. A missing source is treated as "scanner". The
     * decoded text is then passed to the screen chosen by extraKey. The SCAN_IN, SCAN_OUT and
     * employee cases use their fragment fields without a null check, so those screens must have
     * been created through selectFragment first.
     */
    private void handleDecodeData(Intent i) {
        String source = "";

        // Check if the intent has the action we are interested in
        if (i.getAction() != null && i.getAction().contentEquals(ourIntentAction)) {
            // Get the source of the data
            source = i.getStringExtra(SOURCE_TAG);

            // Check if source is null
            if (source == null) {
                source = "scanner";
            }

            // Save the data
            String decodedData = i.getStringExtra(DATA_STRING_TAG);
            int decodedDataLength = 0;

            if (decodedData != null) {
                decodedDataLength = decodedData.length();
            }

            if (source.equalsIgnoreCase("scanner")) {
                // Check if there is anything in the intent. If there is, save the symbology
                if ((decodedData != null) && (decodedData.length() > 0)) {
                    String type = i.getStringExtra(LABEL_TYPE_TAG);
                    // "Unknown" is kept when the label type extra is null or empty. Otherwise the
                    // first 11 characters are dropped, so a non-empty value shorter than 11
                    // characters throws StringIndexOutOfBoundsException.
                    String labelType = "Unknown";

                    // Check that symbology is not null or empty
                    if ((type != null) && (type.length() > 0)) {
                        // Extract the symbology type
                        labelType = type.substring(11);
                    }
                    String output = "Source: Scanner, Symbology: " + labelType + ", Length: " + Integer.toString(decodedDataLength) + ", Data: ...\r\n";
                }
            } else if (source.equalsIgnoreCase("msr")) {
                String output = "Source: MSR, Length: " + Integer.toString(decodedDataLength) + ", Data: ...\r\n";
            }


            // The extra key tells which screen receives the scanned data
            switch (getExtraKey()) {
                // Writes the data into the scan field, makes the field non-clickable and starts
                // auto-submit. Null or empty data is passed on too.
                case HarvestIntegers.SCAN_SCANUI:
                    if (mScanFragment != null) {
                        if (decodedData == null || decodedData.length() == 0) {
                            mScanFragment.mTvScan.setClickable(true);
                        }
                        mScanFragment.mTvScan.setClickable(false);
                        mScanFragment.mTvScan.setText(decodedData);
                        mScanFragment.startScanAutoSubmit(decodedData);
                    }
                    break;
                case HarvestIntegers.SCAN_SCANUI_TABLET:
                    if (mScanTabletFragment != null) {
                        if (decodedData == null || decodedData.length() == 0) {
                            mScanTabletFragment.mTvScan.setClickable(true);
                        }
                        mScanTabletFragment.mTvScan.setClickable(false);
                        mScanTabletFragment.mTvScan.setText(decodedData);
                        mScanTabletFragment.startScanAutoSubmit(decodedData);
                    }
                    break;

                case HarvestIntegers.SCAN_SCAN_IN:
                    // Scan in and scan out share the ScanInOutFragment field, because
                    // selectFragment stores either screen there.
                    mScanInOutFragment.setBarcodeToTextView(decodedData);
                    break;

                case HarvestIntegers.SCAN_SCAN_OUT:
                    mScanInOutFragment.setBarcodeToTextView(decodedData);
                    break;

                case HarvestIntegers.SCAN_EMPLOYEE_NEW:
                    mNewEmployeeFragment.setDataToBarcodeTextView(decodedData);
                    break;
                case HarvestIntegers.SCAN_EMPLOYEE_EDIT:
                    mEditEmployeeFragment.setBarcodeToTextView(decodedData);
                    break;
            }

        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        // Check if the activity was entered with the intent
        super.onNewIntent(intent);
        handleDecodeData(intent);
    }

    /**
     * Chooses the phone or tablet toolbar from the screen size bucket; an undefined size changes
     * nothing. false shows the action options, and true shows the title and possibly the
     * current-harvest link instead.
     */
    public void hideToolbarOptions(boolean shouldHide) {

        Configuration configuration = getResources().getConfiguration();
        int screenSize = configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;

        switch (screenSize) {
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                handleToolbarForMobile(shouldHide);
                break;

            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                handleToolbarForMobile(shouldHide);
                break;

            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                handleToolbarForTablet(shouldHide);
                break;

            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                handleToolbarForTablet(shouldHide);
                break;
            default:
                break;

        }

    }

    /**
     * Phone layout: showing options hides the title and the current-harvest link. Hiding them
     * shows the title, and the link only when checkOpenHarvest finds an open harvest. That query
     * also sets mHarvestId.
     */
    private void handleToolbarForMobile(boolean shouldHide) {
        if (shouldHide == false) {
            mTvAppTitleToolbar.setVisibility(View.GONE);
            mBtnLinkCurrentHarvest.setVisibility(View.GONE);
            mToolbarOptions.setVisibility(View.VISIBLE);
        } else {
            mTvAppTitleToolbar.setVisibility(View.VISIBLE);

            if (checkOpenHarvest()) {

                mBtnLinkCurrentHarvest.setVisibility(View.VISIBLE);
            } else {
                mBtnLinkCurrentHarvest.setVisibility(View.GONE);
            }
            mToolbarOptions.setVisibility(View.GONE);
        }
    }

    /**
     * The tablet layout also toggles the phone row, the tablet title and the tablet option bar, so
     * only one set of controls is visible at a time.
     */
    private void handleToolbarForTablet(boolean shouldHide) {
        if (shouldHide == false) {

            mLayoutToolbarMobile.setVisibility(View.GONE);
            mTvAppTitleToolbar.setVisibility(View.GONE);
            mBtnLinkCurrentHarvest.setVisibility(View.GONE);
            mToolbarOptions.setVisibility(View.GONE);
            mAppTitleTab.setVisibility(View.VISIBLE);
            mToolbarOptionsTab.setVisibility(View.VISIBLE);

        } else {
            mLayoutToolbarMobile.setVisibility(View.VISIBLE);
            mTvAppTitleToolbar.setVisibility(View.VISIBLE);

            if (checkOpenHarvest()) {
                mBtnLinkCurrentHarvest.setVisibility(View.VISIBLE);
            } else {
                mBtnLinkCurrentHarvest.setVisibility(View.GONE);
            }

            mToolbarOptions.setVisibility(View.GONE);
            mAppTitleTab.setVisibility(View.GONE);
            mToolbarOptionsTab.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View view) {

        // Both members of each phone/tablet pair share a case. After the switch, every click,
        // including toolbar ones, goes on to checkClientTimeOptionSelection, because dynamic NPT
        // buttons use their option id as view id and match no case here.
        switch (view.getId()) {
            case R.id.button_details:
            case R.id.button_details_tab:
                handleDetailsClick();
                break;

            case R.id.button_lunch:
            case R.id.button_lunch_tab:
                handleLunchClick();
                break;

            case R.id.button_break:
            case R.id.button_break_tab:
                handleBreakClick();
                break;

            case R.id.button_npt_event:
            case R.id.button_npt_event_tab:
                handleNptBreakClick();
                break;

            case R.id.button_close:
            case R.id.button_close_tab:
                handleCloseClick();
                break;

            case R.id.txt_sync:
                // The tap only acts when unsynced data exists. The label is disabled and shows a
                // busy text while SyncService runs. A background thread waits three seconds and
                // then, back on the UI thread, re-enables it and re-reads the status. A sync still
                // running at that point still shows "Sync Needed".
                if (syncStatus) {
                    mTvSync.setEnabled(false);
                    mTvSync.setText("Syncing...");
                    SyncService.run();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(3000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mTvSync.setEnabled(true);
                                    checkSyncStatus();
                                }
                            });
                        }
                    }).start();
                }
                break;

            case R.id.button_start_tt_button:

                // Builds the crew for starting travel time: harvesters with any punch in this
                // harvest's scan table and no clock-out for the harvest, each listed once.
                // Example: punches for A, B, A with a clock-out for B give a list with only A.
                // mHarvestId must be set, since it is unboxed here.
                List<Punches> punchesList = DatabaseHelper.getInstance(this).getAllPunchesForScanTable(mHarvestId.intValue());
                List<Punches> punchesHarvest = DatabaseHelper.getInstance(this).getClockOutDataByHarvestId(mHarvestId);

                List<UUID> clockedOutH = new ArrayList<>();

                for (Punches p : punchesHarvest
                ) {
                    clockedOutH.add(p.getHarvesterId());
                }

                List<HarvesterDTO> harvesterDTOList = new ArrayList<>();
                List<UUID> clockedInHarvestersId = new ArrayList<>();


                for (Punches p : punchesList
                ) {
                    UUID uuid = p.getHarvesterId();
                    if (!clockedOutH.contains(uuid)) {

                        if (!clockedInHarvestersId.contains(uuid)) {
                            // Both membership checks are linear list scans, so the cost grows with
                            // the square of the punch count. Each included harvester is loaded
                            // from the database once.
                            Harvester h = DatabaseHelper.getInstance(this).getHarvesterByUUID(uuid);
                            HarvesterDTO harvesterDTO = new HarvesterDTO(h);

                            harvesterDTOList.add(harvesterDTO);
                            clockedInHarvestersId.add(uuid);
                        }

                    }
                }

                handleStartTTClick(harvesterDTOList);
                break;

            case R.id.button_home_tab:
                selectFragment("home_fragment", null);
                break;

            case R.id.button_scan_in_tab:

                // Carries the harvest id plus, when a scan screen is showing, its current pack-out
                // id and total units, so the scan-in screen can return with the same context.
                // putLong unboxes getmHarvestId, so a null id throws here.
                Bundle bundle = new Bundle();
                bundle.putLong("harvestIdCurrent", getmHarvestId());
                bundle.putString("scanFragmentType", "scan_in_fragment");


                if (getCurrentFragment() instanceof ScanTabletFragment) {
                    ScanTabletFragment scanFragment = (ScanTabletFragment) getCurrentFragment();
                    long packId = scanFragment.getHarvestPackId();
                    double units = scanFragment.getTotalUnits();
                    bundle.putLong("harvestPackOutIdCurrent", packId);
                    bundle.putDouble("harvestTotalUnitsCurrent", units);

                } else if (getCurrentFragment() instanceof ScanFragment) {

                    ScanFragment scanFragment = (ScanFragment) getCurrentFragment();
                    long packId = scanFragment.getHarvestPackId();
                    double units = scanFragment.getTotalUnits();
                    bundle.putLong("harvestPackOutIdCurrent", packId);
                    bundle.putDouble("harvestTotalUnitsCurrent", units);

                }

                selectFragment("scan_in_fragment", bundle);

                break;

            case R.id.button_scan_out_tab:

                // Same bundle as scan in, except for the "scanFragmentType" value that tells
                // ScanInOutFragment which direction to record.
                Bundle bundle2 = new Bundle();
                bundle2.putLong("harvestIdCurrent", getmHarvestId());
                bundle2.putString("scanFragmentType", "scan_out_fragment");

                if (getCurrentFragment() instanceof ScanTabletFragment) {
                    ScanTabletFragment scanFragment = (ScanTabletFragment) getCurrentFragment();
                    long packId = scanFragment.getHarvestPackId();
                    double units = scanFragment.getTotalUnits();
                    bundle2.putLong("harvestPackOutIdCurrent", packId);
                    bundle2.putDouble("harvestTotalUnitsCurrent", units);

                } else if (getCurrentFragment() instanceof ScanFragment) {

                    ScanFragment scanFragment = (ScanFragment) getCurrentFragment();
                    long packId = scanFragment.getHarvestPackId();
                    double units = scanFragment.getTotalUnits();
                    bundle2.putLong("harvestPackOutIdCurrent", packId);
                    bundle2.putDouble("harvestTotalUnitsCurrent", units);

                }

                selectFragment("scan_out_fragment", bundle2);

                break;


            case R.id.button_edit_tab:
                Bundle bundle3 = new Bundle();
                // The time-edit screen gets only the current harvest id.
                bundle3.putLong("harvestIdCurrent", getmHarvestId());
                selectFragment("edit_fragment", bundle3);

                break;

            case R.id.button_current_harvest:

                // The null check keeps the unboxing in putLong from failing. The button is
                // disabled to block repeat taps, and displayFragment re-enables it once a screen
                // has been requested.
                final Long harvestId = getmHarvestId();
                if (harvestId != null) {
                    mBtnLinkCurrentHarvest.setEnabled(false);

                    Bundle bundleCurrent = new Bundle();
                    bundleCurrent.putLong("harvestIdCurrent", getmHarvestId());
                    selectFragment("scan_fragment", bundleCurrent);
                } else {
                    FirebaseCrashlytics.getInstance().log("Current Harvest has no harvestId");
                }
                break;

            case R.id.btn_send_database:

                // The upload task receives the current client and user ids, which are also kept in
                // the fields for getClientId and later use.
                mClientId = UserDetails.getInstance().getClientId();
                mUserId = UserDetails.getInstance().getUserId();
                new DatabaseUploaderTask(this, mClientId, mUserId).execute();

                break;

            case R.id.btn_dynamic_timer_stop_view:
            case R.id.btn_dynamic_timer_stop_button:
                handleDynamicNptStopButtonClick();
                break;
        }

        /*
        DYNAMIC NPT OPTION BUTTONS USE THE CLIENT TIME OPTION ID AS VIEW ID
         */
        checkClientTimeOptionSelection(view.getId());
    }

    /**
     * Hides both stop controls, then cancels the count-up and runs its onFinish, which calls
     * finishTimer to restore the toolbar. The elapsed seconds are turned into whole minutes by
     * integer division and added to the harvest's break time. Example: 150 ticks give 150 / 60 = 2
     * minutes, and the remaining 30 seconds are dropped.
     */
    private void handleDynamicNptStopButtonClick() {

        mDynamicNptStop.setVisibility(View.GONE);
        mBtnDynamicNptStop.setVisibility(View.GONE);

        if (timer != null) {
            DynamicCounter dynamicCounter = (DynamicCounter) timer;
            dynamicCounter.cancel();
            dynamicCounter.onFinish();

            int breakTimeInMinutes = (dynamicCounter.getTimeCounter()) / 60;

            updateHarvestWithBreakValue(breakTimeInMinutes);
        }
    }

    private void checkClientTimeOptionSelection(int clientTimeOptionId) {
        // The map is keyed by Long, so the int view id must be boxed as Long; an Integer key would
        // never equal a Long key. Example: tapping an option button whose view id equals a map key
        // selects that option.
        Long key = new Long(clientTimeOptionId);
        //CHECK IF ANY VALUES DID EXIST
        if (!mClientTimeOptionMap.isEmpty() && mClientTimeOptionMap.containsKey(key)) {
            /*
            RETRIEVE SELECTED CLIENT_TIME_OPTION FROM THE MAP
             */
            ClientTimeOption clientTimeOption = mClientTimeOptionMap.get(key);

            /*
            SET THIS SELECTION TO DISABLED UI
             */
            mTvNptBreak.setClickable(false);
            // Both NPT triggers are made unclickable while the punch is saved. saveNptEventOffline
            // makes them clickable again once its timer starts. The dialog is then cancelled,
            // which assumes mAlertDialog is still the option dialog.
            mBtnNptBreakTab.setClickable(false);
            saveNptEventOffline(clientTimeOption);
            mAlertDialog.cancel();
        }
    }

    /**
     * Triggers a UI refresh.
     */
    public void notifySynced() {

        // Recreates the current screen's view so it shows freshly synced rows, then updates the
        // sync label.
        reloadCurrentFragment();
        checkSyncStatus();
    }

    public Fragment getCurrentFragment() {
        // The fragment now in the container, or null before the first transaction has run.
        return getSupportFragmentManager().findFragmentById(R.id.container_body);
    }

    private void reloadCurrentFragment() {
        Fragment frag = getSupportFragmentManager().findFragmentById(R.id.container_body);
        if (frag != null) {
            // Detaching and reattaching the same fragment rebuilds its view without creating a new
            // instance. commitAllowingStateLoss lets this run even after the activity state has
            // been saved.
            getSupportFragmentManager().beginTransaction().detach(frag).attach(frag).commitAllowingStateLoss();
        }
    }

    /**
     * button_details
     */
    public void handleDetailsClick() {

        Bundle bundle = new Bundle();
        mTvDetails.setClickable(true);
        mBtnDetailsTab.setClickable(true);
        Harvest harvestData = DatabaseHelper.getInstance(this).getHarvestById(getmHarvestId().intValue());

        Long id = new Long(harvestData.getId());

        if (id > 0) {

            bundle.putLong("harvestId", id);
            selectFragment("harvest_details_fragment", bundle);
        } else {

            Toast.makeText(getApplicationContext(), "Sorry, details not yet available.", Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * button_lunch
     */
    public void handleLunchClick() {

        // Both lunch triggers are made unclickable before the check, so a double tap cannot record
        // two lunches. None of the paths below makes them clickable again.
        mTvLunch.setClickable(false);
        mBtnLunchtab.setClickable(false);
        getHarvestOnLunchOrBreakOffline();


    }


    /**
     * Button Break
     */
    public void handleBreakClick() {
        // Blocks repeat taps on both break triggers. saveBreakOffline makes them clickable again
        // once its timer starts.
        mTvBreak.setClickable(false);
        mBtnBreakTab.setClickable(false);
        getHarvestOnLunchOrBreakForBreakOffline();
    }


    /**
     * Handle NPT Break
     */
    public void handleNptBreakClick() {

        // Shows a non-cancelable dialog with one BootstrapButton per client time option, three per
        // row; the dialog closes only through Cancel or by choosing an option. The container
        // height is ((count / 3) + 1) * 80 dp, so 2 options give 80 dp and 3 or 4 give 160 dp. Its
        // width is fixed at 250 dp. With an empty map nothing happens.
        if (!mClientTimeOptionMap.isEmpty()) {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);

            View dialogLayout = getLayoutInflater().inflate(R.layout.layout_time_option_selection_dialog, null);
            RelativeLayout timeOptionGroupView = (RelativeLayout) dialogLayout.findViewById(R.id.client_time_option_view);
            dialogBuilder.setView(dialogLayout);
            Button btnCancel = (Button) dialogLayout.findViewById(R.id.button_cancel);
            /**
             * SET THIS HEIGHT TO RELATIVE LAYOUT
             */
            int beginIdVertical = 0;
            int height = Utils.dpToPx(((mClientTimeOptionMap.size() / 3) + 1) * 80, this);
            int width = Utils.dpToPx(250, this);
            RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(width, height);
            timeOptionGroupView.setLayoutParams(relativeLayoutParams);
            int index = 0;
            //CREATE DYNAMIC BUTTONS:
            for (ClientTimeOption clientTimeOption : mClientTimeOptionMap.values()) {
                BootstrapButton timeOptionButton = new BootstrapButton(this);
                // The option id becomes the view id, which is how onClick and
                // checkClientTimeOptionSelection find the option again.
                timeOptionButton.setId(clientTimeOption.getId().intValue());
                String value = "";
                // A duration of -1 marks an open-ended option and is labelled "(Start)". Any other
                // duration is shown in minutes, so a display name X with 15 gives "X(15m)".
                if (clientTimeOption.getDurationInMin().longValue() == -1) {
                    value = "(Start)";
                } else {
                    value = "(" + clientTimeOption.getDurationInMin() + "m)";
                }
                timeOptionButton.setText(clientTimeOption.getDisplayName() + value);

                Configuration configuration = getResources().getConfiguration();
                int screenSize = configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
                int buttonWidth = 0, buttonHeight = 0;
                // Button width depends on the screen size bucket, from 80 dp on phones to 150 dp
                // on extra-large screens. An undefined size falls back to wrap-content.
                switch (screenSize) {
                    case Configuration.SCREENLAYOUT_SIZE_SMALL:
                        buttonWidth = Utils.dpToPx(80, this);
                        buttonHeight = Utils.dpToPx(50, this);
                        break;

                    case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                        buttonWidth = Utils.dpToPx(80, this);
                        buttonHeight = Utils.dpToPx(50, this);
                        break;

                    case Configuration.SCREENLAYOUT_SIZE_LARGE:
                        buttonWidth = Utils.dpToPx(130, this);
                        buttonHeight = Utils.dpToPx(50, this);
                        break;

                    case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                        buttonWidth = Utils.dpToPx(150, this);
                        buttonHeight = Utils.dpToPx(50, this);
                        break;
                    default:
                        buttonWidth = RelativeLayout.LayoutParams.WRAP_CONTENT;
                        buttonHeight = RelativeLayout.LayoutParams.WRAP_CONTENT;
                        break;

                }

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);

                // Placement by index: index 0 sits below the dialog label at the left edge. Each
                // index that is a multiple of 3 starts a new row below the previous button. Others
                // sit to the right of the previous button, aligned with its bottom. Example:
                // indexes 0, 1, 2 form row one and index 3 goes below index 2 at the left.
                if (index == 0) {
                    params.addRule(RelativeLayout.BELOW, R.id.time_option_label);
                    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    params.addRule(RelativeLayout.ALIGN_PARENT_START);
                } else
                    if ((index % 3) == 0) { //IF MULTIPLE OF 3, START A NEW ROW
                        params.addRule(RelativeLayout.BELOW, beginIdVertical);
                        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        params.addRule(RelativeLayout.ALIGN_PARENT_START);
                    } else {
                        params.addRule(RelativeLayout.ALIGN_BOTTOM, beginIdVertical);
                        params.addRule(RelativeLayout.END_OF, beginIdVertical);
                        params.addRule(RelativeLayout.RIGHT_OF, beginIdVertical);
                    }
                //SET MARGIN:
                params.setMargins(11, 18, 0, 0);
                // Remembers this button's id so the next button can be placed relative to it.
                beginIdVertical = timeOptionButton.getId();
                //ASSIGN TO LAYOUT
                timeOptionGroupView.addView(timeOptionButton, params);
                timeOptionButton.setOnClickListener(this);
                index++;
            }

            // Stored in mAlertDialog so choosing an option can cancel the dialog from
            // checkClientTimeOptionSelection.
            mAlertDialog = dialogBuilder.create();
            mAlertDialog.setCancelable(false);
            mAlertDialog.setCanceledOnTouchOutside(false);
            mAlertDialog.show();

            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mAlertDialog.cancel();
                }
            });
        }
    }


    private void getHarvestOnLunchOrBreakForBreakOffline() {


        saveBreakOffline();


    }


    /**
     * Records an NPT punch for the chosen option and reads it back by id before changing anything
     * else. Fixed-length options add their minutes to the harvest's break time right away; dynamic
     * ones wait for the stop button. The toolbar then switches to timer mode with a countdown of
     * duration × 60000 ms, or a count-up with stop controls for dynamic options. Example: 15
     * minutes gives a 900000 ms Counter.
     */
    private void saveNptEventOffline(ClientTimeOption clientTimeOption) {
        mUserId = UserDetails.getInstance().getUserId();

        Punches mPunch = new Punches(); // creates a new item

        mPunch.setPunchType("NPT");
        mPunch.setAcc_users_id(mUserId.intValue());
        mPunch.setDeviceHarvestId(getmHarvestId().intValue());
        mPunch.setHarvLotsCyclesHarvestId(getmHarvestId().intValue());
        mPunch.setPunchDate(System.currentTimeMillis());
        mPunch.setCreatedOn(Utils.getCurrentDate());
        mPunch.setIsOfflineCreated(1);
        mPunch.setClientTimeOptionId(clientTimeOption.getId());


        // save the punch in the local database
        long punchId = DatabaseHelper.getInstance(this).insertIntoPunches(mPunch);

        // Getting the newly inserted punch from the database
        Punches n = DatabaseHelper.getInstance(this).getPunchById((int) punchId);


        if (n != null) {

            if (!clientTimeOption.isDynamic()) {
                updateHarvestWithBreakValue(clientTimeOption.getDurationInMin().intValue());
            }


            Harvest harvestNew = DatabaseHelper.getInstance(this).getHarvestById(getmHarvestId().intValue());

            if (harvestNew != null) {
                mTvLunch.setVisibility(View.GONE);
                mTvBreak.setVisibility(View.GONE);
                mTvNptBreak.setVisibility(View.GONE);
                mTvClose.setVisibility(View.GONE);


                mTvTimer.setVisibility(View.VISIBLE);
                // Placeholder text shown until the first tick replaces it with the real remaining
                // or elapsed time.
                mTvTimer.setText("Lunch ends in 00:10:00");


                mBtnLunchtab.setVisibility(View.GONE);
                mBtnBreakTab.setVisibility(View.GONE);
                mBtnNptBreakTab.setVisibility(View.GONE);
                mBtnCloseTab.setVisibility(View.GONE);
                mBtnStartTTTab.setVisibility(View.GONE);


                mBtnTimer.setVisibility(View.VISIBLE);
                mBtnTimer.setText("Lunch ends in 00:10:00");

                // For dynamic options this value, -1 for "(Start)" options, is read but only the
                // fixed-length branch uses it.
                long duration = clientTimeOption.getDurationInMin().longValue();

                // Tells finishTimer which buttons to re-enable when this timer ends.
                FLAG_LUNCH_BREAK = "NPT";

                if (clientTimeOption.isDynamic()) {
                    mDynamicNptStop.setVisibility(View.VISIBLE);
                    mBtnDynamicNptStop.setVisibility(View.VISIBLE);
                    timer = new DynamicCounter(1000);
                } else {
                    timer = new Counter(duration * 60000, 1000);
                }

                timer.start();

                // Undoes the unclickable state set when the option was chosen. The NPT buttons are
                // hidden while the timer runs and shown again by finishTimer.
                mTvNptBreak.setClickable(true);
                mBtnNptBreakTab.setClickable(true);
            }


        }

    }

    private void updateHarvestWithBreakValue(int breakNum) {
        // Passes the minutes and the current date to the database helper for the current harvest.
        // Both fixed NPT options and the dynamic stop button record their break time this way.
        DatabaseHelper.getInstance(this).updateHarvestByIdForBreak(getmHarvestId().intValue(), breakNum, Utils.getCurrentDate());
    }


    /**
     * Records a Break punch and, once it reads back, writes the configured break minutes to the
     * harvest and counts the same minutes down. Example: a setting of 10 gives a 600000 ms
     * Counter.
     */
    private void saveBreakOffline() {

        mUserId = UserDetails.getInstance().getUserId();

        Punches mPunch = new Punches(); // creates a new item

        mPunch.setPunchType("Break");
        mPunch.setAcc_users_id(mUserId.intValue());
        mPunch.setDeviceHarvestId(getmHarvestId().intValue());
        mPunch.setHarvLotsCyclesHarvestId(getmHarvestId().intValue());
        mPunch.setPunchDate(System.currentTimeMillis());
        mPunch.setCreatedOn(Utils.getCurrentDate());
        mPunch.setIsOfflineCreated(1);

        // save the punch in the local database
        long punchId = DatabaseHelper.getInstance(this).insertIntoPunches(mPunch);

        // Getting the newly inserted punch from the database
        Punches n = DatabaseHelper.getInstance(this).getPunchById((int) punchId);


        if (n != null) {


            // The break setting is unboxed here and again below, so it must be set in UserDetails.
            int break_mins = UserDetails.getInstance().getTimeBreakMinsSetting().intValue();

            DatabaseHelper.getInstance(this).updateHarvestByIdForBreak(getmHarvestId().intValue(), break_mins, Utils.getCurrentDate());


            Harvest harvestNew = DatabaseHelper.getInstance(this).getHarvestById(getmHarvestId().intValue());

            if (harvestNew != null) {
                mTvLunch.setVisibility(View.GONE);
                mTvBreak.setVisibility(View.GONE);
                mTvNptBreak.setVisibility(View.GONE);
                mTvClose.setVisibility(View.GONE);


                mTvTimer.setVisibility(View.VISIBLE);
                mTvTimer.setText("Lunch ends in 00:10:00");


                mBtnLunchtab.setVisibility(View.GONE);
                mBtnBreakTab.setVisibility(View.GONE);
                mBtnNptBreakTab.setVisibility(View.GONE);
                mBtnCloseTab.setVisibility(View.GONE);
                mBtnStartTTTab.setVisibility(View.GONE);


                mBtnTimer.setVisibility(View.VISIBLE);
                mBtnTimer.setText("Lunch ends in 00:10:00");

                Long breakSetttings = UserDetails.getInstance().getTimeBreakMinsSetting();
                FLAG_LUNCH_BREAK = "Break";

                // Long times int is computed as long, so long breaks cannot overflow int
                // milliseconds.
                timer = new Counter(breakSetttings * 60000, 1000);

                timer.start();

                mTvBreak.setClickable(true);
                mBtnBreakTab.setClickable(true);
            }


        }

    }


    /**
     * Disables close and start-travel on both toolbars so a second confirmation dialog cannot
     * open. The dialog's cancel paths and showSuccessDialog enable them again.
     */
    public void handleStartTTClick(List<HarvesterDTO> harvesterDTOList) {
        mTvClose.setClickable(false);
        mTvClose.setEnabled(false);

        mBtnCloseTab.setClickable(false);
        mBtnCloseTab.setEnabled(false);

        mBtnStartTTTab.setClickable(false);
        mBtnStartTTTab.setEnabled(false);

        showConfirmStartTTDialog(harvesterDTOList);
    }

    /**
     * Same lock on the close and start-travel controls as handleStartTTClick, followed by the
     * close confirmation.
     */
    public void handleCloseClick() {

        mTvClose.setClickable(false);
        mTvClose.setEnabled(false);

        mBtnCloseTab.setClickable(false);
        mBtnStartTTTab.setClickable(false);
        mBtnCloseTab.setEnabled(false);
        mBtnStartTTTab.setEnabled(false);

        closeHarvestOffline();

    }

    private void closeHarvestOffline() {

        showConfirmCloseDialog();
    }


    /**
     * Allows one lunch per calendar day. The current timestamp is reformatted to yyyy-MM-dd and
     * Lunch punches for that date are looked up. If any exist, the lunch controls get a checkmark
     * and stay disabled; otherwise a new lunch is saved.
     */
    public void getHarvestOnLunchOrBreakOffline() {

        String currentDate = Utils.getCurrentDate();


        String currentDateNew = Utils.changeDatePattern(currentDate, "yyyy-MM-dd hh:mm:ss a", "yyyy-MM-dd");
        List<Punches> punchesListWithLunch = DatabaseHelper.getInstance(this).getPunchesByDateAndType(currentDateNew, "Lunch");

        if (punchesListWithLunch != null && punchesListWithLunch.size() > 0) { // already has lunch in its punch table
            mTvLunch.setCompoundDrawablesWithIntrinsicBounds(R.drawable.checkmark, 0, 0, 0);
            Toast.makeText(getApplicationContext(), "Lunch is already taken", Toast.LENGTH_SHORT).show();
            mTvLunch.setClickable(false);
            mTvLunch.setEnabled(false);

            mBtnLunchtab.setClickable(false);
            mBtnLunchtab.setEnabled(false);

        } else {
            saveLunchOffline();
        }
    }


    /**
     * Records a Lunch punch, then writes the configured lunch minutes to the harvest and starts a
     * countdown of the same length. creationDate uses the yyyy-MM-dd form that
     * getHarvestOnLunchOrBreakOffline searches by, so this lunch blocks a second one on the same
     * day. syncStatus 0 leaves the row among the unsynced data.
     */
    public void saveLunchOffline() {


        mUserId = UserDetails.getInstance().getUserId();

        Punches mPunch = new Punches(); // creates a new item

        mPunch.setPunchType("Lunch");
        mPunch.setAcc_users_id(mUserId.intValue());
        mPunch.setDeviceHarvestId(getmHarvestId().intValue());
        mPunch.setHarvLotsCyclesHarvestId(getmHarvestId().intValue());
        mPunch.setPunchDate(System.currentTimeMillis());
        mPunch.setCreatedOn(Utils.getCurrentDate());
        mPunch.setIsOfflineCreated(1);
        mPunch.setSyncStatus(0);
        mPunch.setCreationDate(Utils.changeDatePattern(Utils.getCurrentDate(), "yyyy-MM-dd hh:mm:ss a", "yyyy-MM-dd"));
        // save the punch in the local database
        long punchId = DatabaseHelper.getInstance(this).insertIntoPunches(mPunch);

        // Getting the newly inserted punch from the database
        Punches n = DatabaseHelper.getInstance(this).getPunchById((int) punchId);


        if (n != null) {

            int lunch_mins = UserDetails.getInstance().getTimeLunchMinsSetting().intValue();
            DatabaseHelper.getInstance(this).updateHarvestByIdForLunch(getmHarvestId().intValue(), lunch_mins, Utils.getCurrentDate());


            Harvest harvestNew = DatabaseHelper.getInstance(this).getHarvestById(getmHarvestId().intValue());

            if (harvestNew != null) {
                mTvLunch.setVisibility(View.GONE);
                mTvBreak.setVisibility(View.GONE);
                mTvNptBreak.setVisibility(View.GONE);
                mTvClose.setVisibility(View.GONE);

                mTvTimer.setVisibility(View.VISIBLE);
                mTvTimer.setText("Lunch ends in 00:10:00");


                mBtnLunchtab.setVisibility(View.GONE);
                mBtnBreakTab.setVisibility(View.GONE);
                mBtnNptBreakTab.setVisibility(View.GONE);
                mBtnCloseTab.setVisibility(View.GONE);
                mBtnStartTTTab.setVisibility(View.GONE);


                mBtnTimer.setVisibility(View.VISIBLE);
                mBtnTimer.setText("Lunch ends in 00:10:00");

                FLAG_LUNCH_BREAK = "Lunch";

                Long lunchSettings = UserDetails.getInstance().getTimeLunchMinsSetting();

                // Lunch minutes × 60000 gives the countdown in milliseconds; 30 minutes, for
                // example, gives 1800000 ms.
                timer = new Counter(lunchSettings * 60000, 1000);
                timer.start();

                // Lunch stays unclickable with a checkmark after being taken, and finishTimer's
                // Lunch branch keeps it that way.
                mTvLunch.setClickable(false);
                mTvLunch.setCompoundDrawablesWithIntrinsicBounds(R.drawable.checkmark, 0, 0, 0);

                mBtnLunchtab.setClickable(false);
            }


        }

    }


    /**
     * Shows a non-cancelable confirmation whose OK button closes it. The "closedHarvest" extra is
     * put on this activity's intent so later reads of getIntent see the harvest as closed. The app
     * then returns to the home screen, the close and travel controls locked by the close flow are
     * enabled again, and SyncService starts to send the change.
     */
    private void showSuccessDialog() {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);

        View dialogLayout = getLayoutInflater().inflate(R.layout.layout_close_harvest_success_dialog, null);
        dialogBuilder.setView(dialogLayout);
        BootstrapButton mButtonOk = (BootstrapButton) dialogLayout.findViewById(R.id.button_ok);

        mAlertDialog = dialogBuilder.create();
        mAlertDialog.setCancelable(false);
        mAlertDialog.setCanceledOnTouchOutside(false);
        mAlertDialog.show();

        mButtonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAlertDialog.cancel();
            }
        });

        getIntent().putExtra("closedHarvest", true);

        selectFragment("home_fragment", null);


        mTvClose.setClickable(true);
        mTvClose.setEnabled(true);

        mBtnCloseTab.setClickable(true);
        mBtnStartTTTab.setClickable(true);
        mBtnCloseTab.setEnabled(true);
        mBtnStartTTTab.setEnabled(true);

        startService(new Intent(this, SyncService.class));
    }


    /**
     * Restores the clickability of the toolbar from the stored lunch state of the current harvest.
     * With no lunch record, or with a start time stored as the text "null" and zero minutes, every
     * action is enabled. When both are set, compareLunchDatesOffline decides. A record with only
     * one of the two set changes nothing.
     */
    public void getHarvestLunchOffline() {

        if (getmHarvestId() != null) {
            int id = getmHarvestId().intValue();

            final String TAG = "HomeActivity";
            Harvest harvest = DatabaseHelper.getInstance(this).getHarvestLunchById(id);
            Log.i(TAG, "getHarvestLunchOffline() harvestId: " + id);


            // harvest is null
            if (harvest == null) {
                mTvLunch.setCompoundDrawablesWithIntrinsicBounds(R.drawable.action_lunch, 0, 0, 0);
                mTvLunch.setClickable(true);
                mTvNptBreak.setClickable(true);
                mTvBreak.setClickable(true);
                mTvClose.setClickable(true);


                mBtnLunchtab.setClickable(true);
                mBtnNptBreakTab.setClickable(true);
                mBtnBreakTab.setClickable(true);
                mBtnCloseTab.setClickable(true);
                mBtnStartTTTab.setClickable(true);
            }
            // harvest is not null
            else {
                //did not take lunch
                if (harvest.getLunchStartTime().equals("null") && harvest.getLunchTimeMinutes() == 0) {
                    mTvLunch.setCompoundDrawablesWithIntrinsicBounds(R.drawable.action_lunch, 0, 0, 0);
                    mTvLunch.setClickable(true);
                    mTvNptBreak.setClickable(true);
                    mTvBreak.setClickable(true);
                    mTvClose.setClickable(true);


                    mBtnLunchtab.setClickable(true);
                    mBtnNptBreakTab.setClickable(true);
                    mBtnBreakTab.setClickable(true);
                    mBtnCloseTab.setClickable(true);
                    mBtnStartTTTab.setClickable(true);
                }
                //IF TAKEN CHECK IF TIME DIFF
                else if (!harvest.getLunchStartTime().equals("null") && harvest.getLunchTimeMinutes() != 0) {
                    // lunch has been taken, check if time differs
                    compareLunchDatesOffline(harvest);
                }

            }


        } else {
            FirebaseCrashlytics.getInstance().log("getHarvestLunchOffline() null getmHarvestId()");
        }


    }


    /**
     * Parses the lunch start and the current time with the pattern "yyyy-MM-dd hh:mm:ss a" in the
     * US locale. A start before now enables every action including lunch; any other case marks
     * lunch as taken and enables the rest. A parse failure leaves the date null; a null start date
     * skips both branches.
     */
    private void compareLunchDatesOffline(Harvest harvest) {


        String lunchStartTime = harvest.getLunchStartTime();
        Date startDate = null;

        if (!lunchStartTime.equals("null")) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a", Locale.US);
            try {
                startDate = sdf.parse(lunchStartTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }


        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a", Locale.US);
        String currentDate = Utils.getCurrentDate();
        Date endDate = null;
        try {
            endDate = sdf2.parse(currentDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }


        if (startDate != null) {
            if (startDate.before(endDate)) {
                mTvLunch.setClickable(true);
                mTvNptBreak.setClickable(true);
                mTvBreak.setClickable(true);
                mTvClose.setClickable(true);


                mBtnLunchtab.setClickable(true);
                mBtnNptBreakTab.setClickable(true);
                mBtnBreakTab.setClickable(true);
                mBtnCloseTab.setClickable(true);
                mBtnStartTTTab.setClickable(true);

            }
            else {
                mTvLunch.setCompoundDrawablesWithIntrinsicBounds(R.drawable.checkmark, 0, 0, 0);
                mTvLunch.setClickable(false);
                mTvBreak.setClickable(true);
                mTvNptBreak.setClickable(true);
                mTvClose.setClickable(true);


                mBtnLunchtab.setClickable(false);
                mBtnBreakTab.setClickable(true);
                mBtnNptBreakTab.setClickable(true);
                mBtnCloseTab.setClickable(true);
                mBtnStartTTTab.setClickable(true);

            }
        }
    }

    /**
     * Asks before starting travel time. OK cancels this dialog before closeHarvestInDb, because
     * that call shows the success dialog in mAlertDialog and a later cancel would close that one
     * instead. It then opens lot selection with the start time in milliseconds, the previous
     * harvest id and the crew list. The cast to ArrayList works because onClick builds an
     * ArrayList.
     */
    public void showConfirmStartTTDialog(List<HarvesterDTO> harvesterDTOList) {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);

        View dialogLayout = getLayoutInflater().inflate(R.layout.layout_confirm_start_tt_dialog, null);
        dialogBuilder.setView(dialogLayout);
        BootstrapButton mButtonOk = (BootstrapButton) dialogLayout.findViewById(R.id.button_ok);
        BootstrapButton mButtonCancel = (BootstrapButton) dialogLayout.findViewById(R.id.button_cancel);

        mButtonOk.setClickable(true);
        mButtonCancel.setClickable(true);

        mAlertDialog = dialogBuilder.create();
        // Unlike the NPT and success dialogs, this one can be dismissed by Back or an outside tap;
        // the cancel listener below then enables close and start-travel again.
        mAlertDialog.setCancelable(true);
        mAlertDialog.setCanceledOnTouchOutside(true);
        mAlertDialog.show();

        mButtonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mButtonOk.setClickable(false);

                mAlertDialog.cancel();

                closeHarvestInDb();

                Bundle bundle3 = new Bundle();
                bundle3.putString("harvestLotSelectionType", "startTravel");
                bundle3.putLong("travelInfoStartTime",System.currentTimeMillis());
                // mHarvestId is unboxed here, so it must still be set when OK is pressed.
                bundle3.putLong("travelInfoPreviousHarvestDeviceId", mHarvestId);
                bundle3.putParcelableArrayList("harvesterListForStartTT", (ArrayList<? extends Parcelable>) harvesterDTOList);

                selectFragment("select_lot_fragment", bundle3);
            }
        });

        mButtonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mButtonCancel.setClickable(false);
                mAlertDialog.cancel();
                mTvClose.setClickable(true);
                mTvClose.setEnabled(true);

                mBtnCloseTab.setClickable(true);
                mBtnCloseTab.setEnabled(true);
                mBtnStartTTTab.setClickable(true);
                mBtnStartTTTab.setEnabled(true);
            }
        });

        // Dialog.cancel runs this listener too, so it fires after the OK and Cancel buttons as
        // well as after Back or an outside tap.
        mAlertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                mTvClose.setClickable(true);
                mTvClose.setEnabled(true);
                mBtnStartTTTab.setClickable(true);

            }
        });


    }

    /**
     * SHOW CONFIRM DIALOG BOX FOR CLOSING HARVEST ACTION
     */
    public void showConfirmCloseDialog() {

        // Asks before closing the harvest. OK cancels the dialog first and then closeHarvestInDb,
        // so the success dialog it opens is not the one cancelled. Cancel and outside dismissal
        // give back the close control; the explicit Cancel button also gives back both tablet
        // controls.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);

        View dialogLayout = getLayoutInflater().inflate(R.layout.layout_confirm_close_dialog, null);
        dialogBuilder.setView(dialogLayout);
        BootstrapButton mButtonOk = (BootstrapButton) dialogLayout.findViewById(R.id.button_ok);
        BootstrapButton mButtonCancel = (BootstrapButton) dialogLayout.findViewById(R.id.button_cancel);

        mButtonOk.setClickable(true);
        mButtonCancel.setClickable(true);

        mAlertDialog = dialogBuilder.create();
        mAlertDialog.setCancelable(true);
        mAlertDialog.setCanceledOnTouchOutside(true);
        mAlertDialog.show();

        mButtonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mButtonOk.setClickable(false);

                mAlertDialog.cancel();

                closeHarvestInDb();

            }
        });

        mButtonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mButtonCancel.setClickable(false);
                mAlertDialog.cancel();
                mTvClose.setClickable(true);
                mTvClose.setEnabled(true);

                mBtnCloseTab.setClickable(true);
                mBtnStartTTTab.setClickable(true);
                mBtnCloseTab.setEnabled(true);
                mBtnStartTTTab.setEnabled(true);

            }
        });

        mAlertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                mTvClose.setClickable(true);
                mTvClose.setEnabled(true);
            }
        });


    }

    /**
     * Marks the current harvest closed in the database with the current date and the user id, then
     * starts a sync whether or not the harvest reads back. If it does, the success dialog opens,
     * the stored timer value is reset to 0, and ValidationService is obtained with the application
     * context before it runs.
     */
    private void closeHarvestInDb() {
        mUserId = UserDetails.getInstance().getUserId();

        DatabaseHelper.getInstance(this).updateHarvestByIdForClose(getmHarvestId().intValue(), Utils.getCurrentDate(), HarvestIntegers.HARVEST_STATUS_CLOSED, mUserId.intValue(), 0, 0);

        Harvest harvestNew = DatabaseHelper.getInstance(this).getHarvestById(getmHarvestId().intValue());

        SyncService.run();


        if (harvestNew != null) {

            showSuccessDialog();
            UserDetails.getInstance().setTimerTimeDisplay((long) 0);

            ValidationService.getInstance(getApplicationContext());
            ValidationService.run(getApplicationContext());
        }
    }

    // Set the APP title for the tablet toolbar
    public void setAppTitleForTab(Long harv_id) {
        // Puts the given harvest id after '#' in the tablet title.
        mTvAppTitleTab.setText("PeltaLia Harvest  #" + harv_id);


    }

    /**
     * Returns whether the signed-in user has an open harvest. When one exists, its device harvest
     * id also becomes mHarvestId, which later toolbar actions rely on. When none exists,
     * mHarvestId keeps its previous value.
     */
    private boolean checkOpenHarvest() {


        mUserId = UserDetails.getInstance().getUserId();

        Harvest harvestOpen = DatabaseHelper.getInstance(this).getOpenHarvest(mUserId.intValue(), HarvestIntegers.HARVEST_STATUS_OPEN, null);
        if (harvestOpen != null) {
            isHarvestOpen = true;
            setmHarvestId((long) harvestOpen.getDeviceHarvestId());
        } else {
            isHarvestOpen = false;
        }


        return isHarvestOpen;

    }


    /**
     * Countdown whose ticks show the remaining time as hours, minutes and seconds on both timer
     * views. When it ends, finishTimer restores the toolbar.
     */
    public class Counter extends CountDownTimer {


        public Counter(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

            // Each part subtracts the larger units already counted. Example: 3725000 ms gives 1
            // hour, 62 - 60 = 2 minutes and 3725 - 3720 = 5 seconds, shown as "01:02:05".
            String timerTimeDisplay = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                    TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)), TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
            mTvTimer.setText("Ends in " + timerTimeDisplay);
            mBtnTimer.setText("Ends in " + timerTimeDisplay);
            mBtnTimer.setBootstrapSize(DefaultBootstrapSize.MD);
        }

        @Override
        public void onFinish() {
            finishTimer();
        }
    }


    /**
     * Count-up timer for open-ended NPT options. It subclasses CountDownTimer with
     * Integer.MAX_VALUE ms, about 24.8 days, as its limit and counts ticks instead of using the
     * remaining time.
     */
    public class DynamicCounter extends CountDownTimer {

        int timeCounter = 0;

        public DynamicCounter(long interval) {
            // timeCounter rises by one per tick, so it equals seconds only when the interval is
            // 1000 ms, which is how saveNptEventOffline creates it.
            super(Integer.MAX_VALUE, interval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            timeCounter++;

            // Splits the tick count into h:m:s. Example: 3725 gives hours 1, minutesFromHours
            // 3600, minutes 125 / 60 = 2 and seconds 5, shown as "01:02:05" without the "Ends in"
            // prefix that Counter uses.
            int hours = (timeCounter) / 3600;
            int minutesFromHours = hours * 3600;
            int minutes = (timeCounter - minutesFromHours) / 60;
            int remainingSeconds = (timeCounter - minutesFromHours) % 60;

            String timeStr = String.format("%02d:%02d:%02d", hours, minutes, remainingSeconds);
            mTvTimer.setText(timeStr);
            mBtnTimer.setText(timeStr);
            mBtnTimer.setBootstrapSize(DefaultBootstrapSize.MD);


        }

        @Override
        public void onFinish() {

            finishTimer();
        }

        /**
         * Read by handleDynamicNptStopButtonClick to compute the recorded break minutes.
         */
        public int getTimeCounter() {
            return timeCounter;
        }
    }


    /**
     * Shared end-of-timer handling for both counters and the dynamic stop button. It cancels the
     * timer, then re-enables buttons according to FLAG_LUNCH_BREAK, shows the action buttons again
     * and starts SyncService. The Break branch leaves lunch and NPT clickability unchanged, and
     * the NPT branch leaves lunch unchanged. timer must be non-null here, since it is dereferenced
     * first.
     */
    public void finishTimer() {


        timer.cancel();

        if (FLAG_LUNCH_BREAK.equals("Lunch")) {

            mTvClose.setClickable(true);
            mTvBreak.setClickable(true);
            mTvLunch.setClickable(false);
            mTvNptBreak.setClickable(true);

            mBtnCloseTab.setClickable(true);
            mBtnBreakTab.setClickable(true);
            mBtnNptBreakTab.setClickable(true);
            mBtnLunchtab.setClickable(false);
            mBtnStartTTTab.setClickable(true);

        }

        if (FLAG_LUNCH_BREAK.equals("Break")) {

            mTvClose.setClickable(true);
            mTvBreak.setClickable(true);

            mBtnCloseTab.setClickable(true);
            mBtnStartTTTab.setClickable(true);
            mBtnBreakTab.setClickable(true);

        }

        if (FLAG_LUNCH_BREAK.equals("NPT")) {

            mTvClose.setClickable(true);
            mTvBreak.setClickable(true);
            mTvNptBreak.setClickable(true);
            mBtnCloseTab.setClickable(true);
            mBtnStartTTTab.setClickable(true);
            mBtnBreakTab.setClickable(true);
            mBtnNptBreakTab.setClickable(true);

        }

        // NPT buttons reappear only when the client has time options, the same rule onCreate
        // applies.
        boolean hasClientTimeOptionMap = !mClientTimeOptionMap.isEmpty();
        mTvTimer.setVisibility(View.GONE);
        mTvNptBreak.setVisibility(hasClientTimeOptionMap ? View.VISIBLE : View.GONE);
        mTvLunch.setVisibility(View.VISIBLE);
        mTvBreak.setVisibility(View.VISIBLE);
        mTvClose.setVisibility(View.VISIBLE);


        mBtnTimer.setVisibility(View.GONE);
        mBtnNptBreakTab.setVisibility(hasClientTimeOptionMap ? View.VISIBLE : View.GONE);
        mBtnLunchtab.setVisibility(View.VISIBLE);
        mBtnBreakTab.setVisibility(View.VISIBLE);
        mBtnCloseTab.setVisibility(View.VISIBLE);
        mBtnStartTTTab.setVisibility(View.VISIBLE);

        Context context = getApplicationContext();
        context.startService(new Intent(context, SyncService.class));

    }

    public Long getClientId() {
        return mClientId;
    }

    public void setClientId(Long mClientId) {
        this.mClientId = mClientId;
    }

    /**
     * Read by handleDecodeData to pick the screen that receives a decoded barcode.
     */
    public int getExtraKey() {
        return extraKey;
    }

    public void setExtraKey(int extraKey) {
        this.extraKey = extraKey;
    }

    public GTBarcodeScanner getScanner() {
        return scanner;
    }

    public GTBarcodeEmbeddedScanner getEmbeddedScanner() {
        return embeddedScanner;
    }

    /**
     * Null until checkOpenHarvest finds an open harvest or setmHarvestId is called. Most actions
     * unbox it without a check.
     */
    public Long getmHarvestId() {
        return mHarvestId;
    }

    public void setmHarvestId(Long mHarvestId) {
        this.mHarvestId = mHarvestId;
    }

}
