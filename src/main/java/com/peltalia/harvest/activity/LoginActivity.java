/*
 * Signs a user in to the harvest app, either against the server or, when the device is offline or
 * the server probe does not answer 200, against credentials cached in the local SQLite database.
 * An online login probes the base URL on a worker thread and then posts the credentials. On
 * success it fills the UserDetails singleton, replaces the cached master data and merges
 * harvesters, then asks the server for the user's open harvest. A successful login opens
 * HomeActivity on the home screen, or on the scan screen when a harvest is open, with
 * HarvestDetails and any running lunch or break timer prepared. Views and result lists are fields
 * shared between these steps, so the order of calls matters.
 */
package com.peltalia.harvest.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.beardedhen.androidbootstrap.BootstrapEditText;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.peltalia.harvest.R;
import com.peltalia.harvest.constants.integers.HarvestIntegers;
import com.peltalia.harvest.entityapi.ClientDTO;
import com.peltalia.harvest.entityapi.ClientTimeOptionDTO;
import com.peltalia.harvest.entityapi.ClientUnitPack;
import com.peltalia.harvest.entityapi.HarvestLotDTO;
import com.peltalia.harvest.entityapi.HarvestMasterData;
import com.peltalia.harvest.entityapi.HarvestPackDTOList;
import com.peltalia.harvest.entityapi.HarvesterDTO;
import com.peltalia.harvest.entityapi.HarvestersDTO;
import com.peltalia.harvest.entityapi.LotsPackDTOList;
import com.peltalia.harvest.entityapi.OpenHarvest;
import com.peltalia.harvest.entityapi.User;
import com.peltalia.harvest.entityapi.UserDTO;
import com.peltalia.harvest.entityapi.UserRequest;
import com.peltalia.harvest.helper.HarvestDetails;
import com.peltalia.harvest.helper.PreferenceManager;
import com.peltalia.harvest.helper.UserDetails;
import com.peltalia.harvest.helper.Utils;
import com.peltalia.harvest.network.RestClient;
import com.peltalia.harvest.service.SyncService;
import com.plugin.growtrakdbhelperlibrary.helper.DatabaseHelper;
import com.plugin.growtrakdbhelperlibrary.model.Client;
import com.plugin.growtrakdbhelperlibrary.model.ClientTimeOption;
import com.plugin.growtrakdbhelperlibrary.model.Harvest;
import com.plugin.growtrakdbhelperlibrary.model.HarvestPacks;
import com.plugin.growtrakdbhelperlibrary.model.Harvester;
import com.plugin.growtrakdbhelperlibrary.model.Lots;
import com.plugin.growtrakdbhelperlibrary.model.Punches;
import com.plugin.growtrakdbhelperlibrary.model.UnitPackTypes;
import com.plugin.growtrakdbhelperlibrary.model.Users;

import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * The activity is the click listener for its own login button, and it finishes itself once
 * HomeActivity has been started, so the login screen is not left on the back stack.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

    private final String TAG = "Login_Activity";
    /**
     * Application context, assigned in onCreate before initView runs, because initView passes it
     * to Utils.getDeviceUniqueId; it is also used for the SyncService intent and for database
     * calls made from callbacks.
     */
    private Context context;
    private BootstrapEditText mEdtxtUsername, mEdtxtPassword;
    private CheckBox checkBoxRememberMe;
    private BootstrapButton mBtnLogin;
    /**
     * Full-screen processing overlay, shown only for the online path and hidden by the probe
     * thread, by the failure branches or just before HomeActivity opens.
     */
    private LinearLayout mProcessing;
    /**
     * Credentials captured from the form in onClick; the asynchronous 200 handler in restCall
     * copies them into UserDetails, and saveUserDetails reads the fields again when Remember me is
     * ticked.
     */
    private String mUserName, mPassword;
    /**
     * Master-data parts unpacked by saveMasterDataToSqlite; any of these may arrive null or empty,
     * in which case its insert step is skipped.
     */
    private ClientDTO mClientDTO;
    private List<UserDTO> mUserDTOList;
    private List<HarvestLotDTO> mHarvestLotDtoList;
    private List<LotsPackDTOList> mLotsPackDTOList;
    private List<HarvestersDTO> mHarvestersDTOList;
    private List<ClientTimeOptionDTO> mClientTimeOptionDTOList;
    /**
     * Set once in initView and left null if DatabaseHelper.getInstance throws there; most other
     * database calls fetch the helper again through getInstance instead of using this field.
     */
    private DatabaseHelper mDb;
    private List<HarvesterDTO> mHarvesterList;
    /**
     * Filled only by castListPunches from locally stored punches, then passed as the harvester
     * list extra on the offline path.
     */
    private List<HarvesterDTO> mHarvesterListOffline;
    /**
     * Starts empty in onCreate; the online path replaces it with the server's list, while the
     * offline path appends packs read from the database.
     */
    private List<HarvestPackDTOList> mHarvestPackList;
    /**
     * Held in a field so the OK button listener, created after the dialog, can cancel it.
     */
    private AlertDialog mAlertDialog;
    /**
     * Unit type of the last pack read in castListPunches; stays null when the open offline harvest
     * has no packs.
     */
    private Long mUnitTypeId;
    private final String LOGIN_ERROR_TAG = "Login_Error";
    private final String LOGIN_SUCCESS_TAG = "Login_Success";
    private final String GET_MASTER_DATA_SUCCESS = "Master_Data_Success";
    private final String GET_MASTER_DATA_ERROR = "Master_Data_Error";
    private final String OPEN_HARVEST_ERROR_TAG = "Open_Harvest_Error";
    private final String OPEN_HARVEST_SUCCESS = "Open_Harvest_Success";
    private FirebaseAnalytics mFirebaseAnalytics;
    private TextView privacyPolicyLink;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Firebase is initialised and Crashlytics collection is enabled before the layout and
        // database are set up, so a database failure logged in initView is reported.
        FirebaseApp.initializeApp(this);
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
        setContentView(R.layout.activity_login);
        // context has to be assigned before initView, which needs it for the device id.
        context = getApplicationContext();

        initView();
        initListener();

        // These lists must exist before any login attempt, because the offline path appends to
        // mHarvestPackList and mHarvesterListOffline instead of creating them.
        mHarvestPackList = new ArrayList<>();
        mHarvestLotDtoList = new ArrayList<>();
        mHarvesterListOffline = new ArrayList<>();
        // The overlay starts hidden; handleLoginClick shows it only when an online login starts.
        mProcessing.setVisibility(View.GONE);
        PreferenceManager preferenceManager = new PreferenceManager(this);
        // When an earlier login with Remember me stored credentials, both fields are prefilled and
        // the box ticked, so the next successful online login keeps them stored.
        if (preferenceManager.isCredentialStored()) {
            String usrName = preferenceManager.getUsername();
            String pswd = preferenceManager.getPassword();
            mEdtxtUsername.setText(usrName);
            mEdtxtPassword.setText(pswd);
            checkBoxRememberMe.setChecked(true);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private void initView() {
        // The device id is used only to tag the Crashlytics message when the database helper
        // cannot be opened.
        String deviceId = Utils.getDeviceUniqueId(context);
        mEdtxtUsername = (BootstrapEditText) findViewById(R.id.edtxt_username);
        mEdtxtPassword = (BootstrapEditText) findViewById(R.id.edtxt_password);
        mBtnLogin = (BootstrapButton) findViewById(R.id.button_login);
        mProcessing = (LinearLayout) findViewById(R.id.lin_transparent_processing);
        checkBoxRememberMe = (CheckBox) findViewById(R.id.chk_remember_me);

        // A failure while opening or upgrading the database is logged and recorded but not
        // rethrown, so the screen still loads.
        try {
            mDb = DatabaseHelper.getInstance(this);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log("db install or upgrade process is failed , device id: " + deviceId + " message " + e.getMessage());
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        privacyPolicyLink = findViewById(R.id.privacy_policy_link);
        privacyPolicyLink.setClickable(true);
        // LinkMovementMethod is what makes the anchor in the HTML text react to taps; without it
        // the link would only be styled text.
        privacyPolicyLink.setMovementMethod(LinkMovementMethod.getInstance());
        String text = "<a href='http://www.example/privacy_policy.html'>Privacy Policy</a>";
        privacyPolicyLink.setText(Html.fromHtml(text));
    }

    private void initListener() {
        mBtnLogin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.button_login: {
                // The values are kept in fields because the asynchronous 200 handler in restCall
                // reads them later.
                mUserName = mEdtxtUsername.getText().toString();
                mPassword = mEdtxtPassword.getText().toString();

                handleLoginClick(mUserName, mPassword);
                break;
            }
        }
    }

    private void saveLoginDetails(String userName, String password) {
        // PreferenceManager here is the app's own helper from the helper package, not the Android
        // framework class.
        PreferenceManager pref = new PreferenceManager(this);
        pref.saveLoginDetails(userName, password);
    }

    private void clearLoginDetails() {
        PreferenceManager pref = new PreferenceManager(this);
        pref.clearLoginDetails();
    }

    /**
     * Returns false and shows a long toast when either field is empty; TextUtils.isEmpty treats
     * null as empty too.
     */
    private boolean checkEmptyFields(String userName, String password) {
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
            Toast.makeText(this, this.getString(R.string.fill_all_fields), Toast.LENGTH_LONG).show();
            return false;
        } else {
            return true;
        }
    }

    private void handleLoginClick(String userName, String password) {
        // The offline branch does not run checkEmptyFields, so empty values go straight to
        // loginOffline.
        if (!Utils.isOnline(this)) {
            loginOffline(userName, password);
        } else {
            if (checkEmptyFields(userName, password)) {
                // The overlay is shown before the probe thread starts; that thread hides it again
                // in its finally block.
                mProcessing.setVisibility(View.VISIBLE);
                UserDTO dto = new UserDTO();
                dto.setUserName(userName);
                dto.setPassword(password);
                checkServerAvailability(dto);
            }
        }
    }

    /*
        Validate users credentials from local Database.
    */
    private void loginOffline(String userName, String password) {
        if (!checkForFilledTables()) {
            showLoginOnlineDialog();
        } else {
            authenticateUserWithDB(userName, password);
        }
    }

    /**
     * The probe runs on a new thread because HttpURLConnection blocks and Android forbids network
     * calls on the main thread. Every outcome is acted on inside that thread, not through the
     * returned value.
     */
    private boolean checkServerAvailability(UserDTO dto) {
        Thread thread = new Thread(new Runnable() {
            // Written by the probe branches and read after the finally block to decide whether to
            // fall back to local login.
            public boolean serverAvailable = false;

            @Override
            public void run() {
                ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = cm.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isConnected()) {
                    HttpURLConnection urlConnection = null;
                    try {
                        // Opens the base URL with a 5-second connect timeout and caching off; only
                        // HTTP 200 counts as the server being available.
                        urlConnection = (HttpURLConnection) (new URL(RestClient.getBaseUrl() + "//").openConnection());
                        urlConnection.setConnectTimeout(5000);
                        urlConnection.setUseCaches(false);
                        urlConnection.connect();
                        int responseCode = urlConnection.getResponseCode();
                        if (responseCode == 200) {
                            Log.i(TAG, "Connect Success!");
                            // restCall only enqueues the login request, so this thread continues
                            // at once into the finally block.
                            restCall(dto);
                            serverAvailable = true;
                        } else {
                            serverAvailable = false;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mProcessing.setVisibility(View.GONE);
                                    Toast.makeText(LoginActivity.this, "Server not available", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    } catch (Exception e) {
                        // Connection errors and timeouts leave serverAvailable false and so also
                        // lead to the local fallback.
                        e.printStackTrace();
                        serverAvailable = false;
                    } finally {
                        if (urlConnection != null) {
                            urlConnection.disconnect();
                        }
                        // The overlay is hidden for every probe outcome, including 200, while the
                        // login request enqueued by restCall may still be pending.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mProcessing.setVisibility(View.GONE);
                            }
                        });
                    }
                    if (!serverAvailable) {
                        // The fallback is posted to the UI thread because loginOffline can show a
                        // dialog or toast and start an activity.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loginOffline(dto.getUserName(), dto.getPassword());
                            }
                        });
                    }
                }
            }
        });
        thread.start();
        return false;
    }

    /**
     * Sends the credentials asynchronously. A 200 continues the login chain, 401 reports wrong
     * credentials, and any other code, a transport failure or an error while building the call
     * shows a retry toast and hides the overlay.
     */
    private void restCall(UserDTO dto) {
        try {
            Call<User> call = RestClient.getInstance(this).getUser(dto);
            call.enqueue(new Callback<User>() {

                @Override
                public void onResponse(Response<User> response, Retrofit retrofit) {
                    int statusCode = response.code();
                    Log.d(TAG, "status code: " + statusCode);
                    switch (statusCode) {
                        case 200:
                            Log.d(TAG, LOGIN_SUCCESS_TAG);
                            User user = response.body();
                            // mUserName and mPassword are the values captured in onClick when the
                            // button was pressed.
                            UserDetails.getInstance().setUserName(mUserName);
                            UserDetails.getInstance().setPassword(mPassword);
                            saveUserDetails(user);
                            // SyncService is started after saveUserDetails has put the token and
                            // ids into UserDetails.
                            Intent intent = new Intent(context, SyncService.class);
                            startService(intent);
                            break;
                        case 401:
                            Log.d(TAG, "User & Pass not correct.");
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mProcessing.setVisibility(View.GONE);
                                    Toast.makeText(LoginActivity.this, getString(R.string.invalid_username_password), Toast.LENGTH_SHORT).show();
                                }
                            });
                            break;
                        default:
                            Log.e(TAG, "HTTP status not handled.");
                            FirebaseCrashlytics.getInstance().log("HTTP status not handled.");
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mProcessing.setVisibility(View.GONE);
                                    Toast.makeText(LoginActivity.this, "Login error, try again.", Toast.LENGTH_SHORT).show();
                                }
                            });
                            break;
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    Log.d(TAG, "Network failure, try again.");
                    FirebaseCrashlytics.getInstance().log("Login network failure!");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mProcessing.setVisibility(View.GONE);
                            Toast.makeText(LoginActivity.this, "Network failure, try again.", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });
        } catch (Exception e) {
            // Only errors thrown while building or enqueuing the call land here; failures of the
            // request itself go to onFailure.
            Log.w(TAG, "" + e.getMessage());
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mProcessing.setVisibility(View.GONE);
                    Toast.makeText(LoginActivity.this, "Network failure, try again.", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Copies the login response into the UserDetails singleton. If any getter throws, the
     * exception is printed and the remaining fields are skipped, but the remember-me handling and
     * the data fetch still run.
     */
    private void saveUserDetails(User user) {
        try {
            UserDetails.getInstance().setUserFirstname(user.getUserDTO().getFirstName());
            UserDetails.getInstance().setUserLastName(user.getUserDTO().getLastName());
            UserDetails.getInstance().setUserToken(user.getToken());
            UserDetails.getInstance().setUserId(user.getUserDTO().getUserId());
            UserDetails.getInstance().setClientId(user.getUserDTO().getClientId());
            UserDetails.getInstance().setTimeLunchMinsSetting(user.getUserDTO().getTimeLunchMinsSetting());
            UserDetails.getInstance().setTimeBreakMinsSetting(user.getUserDTO().getTimeBreakMinsSetting());
            UserDetails.getInstance().setLunchPayableUpToMinsSetting(user.getUserDTO().getLunchPayableUpToMinsSetting());
            UserDetails.getInstance().setPayPeriodStartDayId(user.getUserDTO().getPayPeriodStartDayId());
            UserDetails.getInstance().setPayPeriodEndDayId(user.getUserDTO().getPayPeriodEndDayId());
            UserDetails.getInstance().setBreakPayable(user.getUserDTO().isBreakPayable());
            UserDetails.getInstance().setOfflineSupported(user.getUserDTO().isOfflineSupported());
            UserDetails.getInstance().setScanMode(user.getUserDTO().getScanMode());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Remember me stores the current field values and an unticked box erases stored
        // credentials, so the prefill in onCreate reflects the last successful online login.
        if (checkBoxRememberMe.isChecked()) {
            mUserName = mEdtxtUsername.getText().toString();
            mPassword = mEdtxtPassword.getText().toString();
            saveLoginDetails(mUserName, mPassword);
        } else if (!checkBoxRememberMe.isChecked()) {
            clearLoginDetails();
        }
        // Master data is fetched synchronously first and the open harvest only after it, so the
        // local tables are refreshed before the open-harvest callback can open HomeActivity.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                getMasterData(user);
                getOpenHarvestDetails(user);
            }
        });
        thread.start();
    }

    /**
     * Only client, users, lots, unit pack types and client time options are deleted; harvesters
     * are merged by syncLocalHarvesterFromServer instead of being cleared.
     */
    private void clearPreviousMasterData() {
        DatabaseHelper.getInstance(this).deleteClient();
        DatabaseHelper.getInstance(this).deleteUsersTable();
        DatabaseHelper.getInstance(this).deleteLotsTable();
        DatabaseHelper.getInstance(this).deleteUnitPackTypesTable();
        DatabaseHelper.getInstance(this).deleteClientTimeOption();
    }

    private void getMasterData(User user) {
        Long clientId = user.getUserDTO().getClientId();
        try {
            Call<HarvestMasterData> call = RestClient.getInstance(this).getMasterDataOffline(clientId);
            // execute blocks until the response arrives, which is why this runs on the worker
            // thread started in saveUserDetails.
            Response<HarvestMasterData> response = call.execute();
            Log.d(TAG, GET_MASTER_DATA_SUCCESS);
            HarvestMasterData harvestMasterData = response.body();
            // Old master data is cleared only when a body arrived, so a null body or a thrown
            // error keeps the previous cache for offline login; the open-harvest request still
            // follows.
            if (harvestMasterData != null) {
                clearPreviousMasterData();
                saveMasterDataToSqlite(harvestMasterData);
            }
        } catch (Exception e) {
            Log.d(GET_MASTER_DATA_ERROR, "Master Data Error:" + e.getMessage());
        }
    }

    /**
     * Users are inserted before lots and harvesters because createLotAndInsert and
     * syncLocalHarvesterFromServer look up the logged-in user in that table for their unit-type
     * and crew filters.
     */
    private void saveMasterDataToSqlite(HarvestMasterData harvestMasterData) {
        mClientDTO = harvestMasterData.getClientDTO();
        mUserDTOList = harvestMasterData.getUserDTOList();
        mHarvestLotDtoList = harvestMasterData.getHarvestLotDTO();
        mLotsPackDTOList = harvestMasterData.getLotsPackDTOList();
        mHarvestersDTOList = harvestMasterData.getHarvesterDTOList();
        mClientTimeOptionDTOList = harvestMasterData.getClientTimeOptionDTOList();

        if (mClientDTO != null) {
            createClientAndInsert(mClientDTO);
        }
        if (mUserDTOList != null && mUserDTOList.size() > 0) {
            createUserAndInsert(mUserDTOList);
        }
        if (mHarvestLotDtoList != null && mHarvestLotDtoList.size() > 0) {
            createLotAndInsert(mHarvestLotDtoList);
        }
        if (mLotsPackDTOList != null && mLotsPackDTOList.size() > 0) {
            createPackAndInsert(mLotsPackDTOList);
        }
        if (mHarvestersDTOList != null && mHarvestersDTOList.size() > 0) {
            syncLocalHarvesterFromServer(mHarvestersDTOList);
        }
        if (mClientTimeOptionDTOList != null && !mClientTimeOptionDTOList.isEmpty()) {
            createClientTimeOptionAndInsert(mClientTimeOptionDTOList);
        }
    }


    /**
     * Each option's boolean flags are stored as 1 or 0, and its client id is taken from the nested
     * client object.
     */
    private void createClientTimeOptionAndInsert(List<ClientTimeOptionDTO> clientTimeOptionDTOList) {
        for (ClientTimeOptionDTO clientTimeOptionDTO : clientTimeOptionDTOList) {
            ClientTimeOption clientTimeOption = new ClientTimeOption();
            clientTimeOption.setId(clientTimeOptionDTO.getId());
            clientTimeOption.setClientId(clientTimeOptionDTO.getClientDTO().getId());
            clientTimeOption.setName(clientTimeOptionDTO.getName());
            clientTimeOption.setDisplayName(clientTimeOptionDTO.getDisplayName());
            clientTimeOption.setActive(clientTimeOptionDTO.getIsActive() ? 1 : 0);
            clientTimeOption.setHarvestAllowed(clientTimeOptionDTO.getIsHarvestAllowed() ? 1 : 0);
            clientTimeOption.setFieldWorkAllowed(clientTimeOptionDTO.getIsFieldWorkAllowed() ? 1 : 0);
            clientTimeOption.setWageCode(clientTimeOptionDTO.getWageCode());
            clientTimeOption.setDurationInMin(clientTimeOptionDTO.getDurationInMin());
            DatabaseHelper.getInstance(this).insertClientTimeOption(clientTimeOption);
        }
    }
    /**
     * Long values from the server are narrowed with intValue to fit the local model.
     */
    private void createClientAndInsert(ClientDTO clientDTO) {
        Client client = new Client();
        client.setId(clientDTO.getId().intValue());
        client.setClientName(clientDTO.getClientName());
        client.setCode(clientDTO.getCode());
        client.setTimeBreakMinsSetting(clientDTO.getTimeBreakMinsSetting().intValue());
        client.setTimeLunchMinsSetting(clientDTO.getTimeLunchMinsSetting().intValue());
        client.setLunchPayableUptoMinsSetting(clientDTO.getLunchPayableUpToMinsSetting().intValue());
        client.setIsBreakPayable(clientDTO.getIsBreakPayable());
        client.setScanHarvesterIdEnabled(clientDTO.getScanHarvesterIdEnabled());
        client.setScanMode(clientDTO.getScanMode().intValue());
        DatabaseHelper.getInstance(this).insertIntoClients(client);
    }

    private void createUserAndInsert(List<UserDTO> userDTOList) {
        for (UserDTO userDTO : userDTOList) {
            Users users = new Users();
            users.setId(userDTO.getUserId().intValue());
            users.setAccClientId(userDTO.getClientId().intValue());
            users.setUsername(userDTO.getUserName());
            users.setPassword(userDTO.getPassword());
            users.setEmail(userDTO.getEmail());
            users.setFirstName(userDTO.getFirstName());
            users.setLastName(userDTO.getLastName());
            // Offline support is stored as 1 or 0.
            if (userDTO.isOfflineSupported()) {
                users.setOfflineSupported(1);
            } else {
                users.setOfflineSupported(0);
            }
            users.setCrewNumber(userDTO.getCrewNumber());
            users.setEmployeeAccessId(userDTO.getEmployeeAccessId());
            users.setUnitTypeAccessId(userDTO.getUnitTypeAccessId());
            // A missing scan mode is stored as 0.
            long scanModeCode = userDTO.getScanMode() != null ? userDTO.getScanMode().longValue() : 0L;
            users.setScanMode(scanModeCode);
            DatabaseHelper.getInstance(this).insertIntoUsers(users);
        }
    }

    /**
     * Inserts lots, limited to one unit type when the logged-in user has a positive
     * unitTypeAccessId. For example, with access id 3, lots of client unit type 3 are inserted and
     * those of type 5 skipped; with access id 0, or when the user lookup throws, every lot is
     * inserted.
     */
    private void createLotAndInsert(List<HarvestLotDTO> harvestLotDTOList) {
        Long unitTypeId = new Long(0);
        try {
            // The user row comes from the table that createUserAndInsert has just filled.
            Users users = mDb.getUserById(UserDetails.getInstance().getUserId());
            if (users.getUnitTypeAccessId() > 0)
                unitTypeId = new Long(users.getUnitTypeAccessId());
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        for (HarvestLotDTO harvestLotDTO : harvestLotDTOList) {
            Lots lots = new Lots();
            if (unitTypeId > 0) {
                if (unitTypeId.equals(harvestLotDTO.getClientUnitTypeId())) {
                    lots.setId(harvestLotDTO.getId().intValue());
                    lots.setLotNumber(harvestLotDTO.getLotNumber());
                    lots.setRanch(harvestLotDTO.getRanch());
                    lots.setPlantType(harvestLotDTO.getPlantType());
                    lots.setVariety(harvestLotDTO.getVariety());
                    lots.setBlockNumber(harvestLotDTO.getBlockNumber());
                    lots.setAcres(String.valueOf(harvestLotDTO.getAcres()));
                    lots.setClientUnitTypeId(harvestLotDTO.getClientUnitTypeId().intValue());
                    // The cycle id is optional and left unset when the server sends none.
                    if (harvestLotDTO.getHarvestLotsCycleId() != null)
                        lots.setHarvestLotsCycleId(harvestLotDTO.getHarvestLotsCycleId().intValue());
                    DatabaseHelper.getInstance(this).insertIntoLot(lots);
                }
            } else {
                lots.setId(harvestLotDTO.getId().intValue());
                lots.setLotNumber(harvestLotDTO.getLotNumber());
                lots.setRanch(harvestLotDTO.getRanch());
                lots.setPlantType(harvestLotDTO.getPlantType());
                lots.setVariety(harvestLotDTO.getVariety());
                lots.setBlockNumber(harvestLotDTO.getBlockNumber());
                lots.setAcres(String.valueOf(harvestLotDTO.getAcres()));
                lots.setClientUnitTypeId(harvestLotDTO.getClientUnitTypeId().intValue());
                if (harvestLotDTO.getHarvestLotsCycleId() != null)
                    lots.setHarvestLotsCycleId(harvestLotDTO.getHarvestLotsCycleId().intValue());
                DatabaseHelper.getInstance(this).insertIntoLot(lots);
            }
        }
    }

    private void createPackAndInsert(List<LotsPackDTOList> lotsPackDTOList) {
        for (LotsPackDTOList lotsPackDTO : lotsPackDTOList) {
            UnitPackTypes unitPackTypes = new UnitPackTypes();
            unitPackTypes.setId(lotsPackDTO.getId().intValue());
            unitPackTypes.setClientId(lotsPackDTO.getClientId().intValue());
            unitPackTypes.setUnitTypeId(lotsPackDTO.getUnitTypeId().intValue());
            unitPackTypes.setPackName(lotsPackDTO.getPackName());
            unitPackTypes.setPackCode(lotsPackDTO.getPackCode());
            unitPackTypes.setPackType(lotsPackDTO.getPackType());
            // Pack priority is optional and left unset when absent; the other ids are narrowed
            // with intValue directly.
            if (lotsPackDTO.getPackPriority() != null)
                unitPackTypes.setPackPriority(lotsPackDTO.getPackPriority().intValue());
            unitPackTypes.setIsActive(lotsPackDTO.getIsActive());
            unitPackTypes.setJobPhaseNumber(lotsPackDTO.getJobPhaseNumber());
            unitPackTypes.setDefaultPayMethodId(lotsPackDTO.getDefaultPayMethodId().intValue());
            DatabaseHelper.getInstance(this).insertIntoUnitPackTypes(unitPackTypes);
        }
    }

    /**
     * Merges server harvesters into the local table by UUID instead of replacing it. New ones are
     * inserted with sync status 1; an existing row is overwritten only while its sync status is 1,
     * and rows with any other status are left as they are.
     */
    private void syncLocalHarvesterFromServer(List<HarvestersDTO> harvestersDTOList) {
        String userCrewNumber = null;
        try {
            Users users = mDb.getUserById(UserDetails.getInstance().getUserId());
            // A crew-only user with a non-empty crew number other than a single space limits the
            // merge to that crew.
            if (users.getEmployeeAccessId() == HarvestIntegers.EMPLOYEE_ACCESS_CREW_ONLY && users.getCrewNumber() != null
                    && users.getCrewNumber().length() > 0 && !users.getCrewNumber().equals(" ")) {
                userCrewNumber = users.getCrewNumber();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        for (HarvestersDTO harvesterDTO : harvestersDTOList) {
            Harvester harvester = mDb.getHarvesterByUUID(harvesterDTO.getId());
            // Harvesters without a crew number always pass the filter; for example, for user crew
            // "12", a harvester in crew "7" is skipped while one with no crew is merged.
            if (userCrewNumber != null && harvesterDTO.getCrewNumber() != null) {
                if (!harvesterDTO.getCrewNumber().equals(userCrewNumber))
                    continue;
            }
            if (harvester == null) {
                Harvester harvesterNew = new Harvester();
                harvesterNew.setUUID(harvesterDTO.getId());
                harvesterNew.setFirstName(harvesterDTO.getFirstName());
                harvesterNew.setLastName(harvesterDTO.getLastName());
                // The client id comes from UserDetails, set by saveUserDetails before this thread
                // started.
                harvesterNew.setAccClientId(UserDetails.getInstance().getClientId().intValue());
                harvesterNew.setCreatedOn(String.valueOf(harvesterDTO.getCreatedOn()));
                harvesterNew.setCreatedByUserId(harvesterDTO.getCreatedByUserId().intValue());
                harvesterNew.setActive(harvesterDTO.isActive());
                harvesterNew.setEmployeeId(harvesterDTO.getEmployeeId());
                harvesterNew.setBarcode(harvesterDTO.getBarcode());
                harvesterNew.setCrewNumber(harvesterDTO.getCrewNumber());
                harvesterNew.setSyncStatus(1);
                mDb.insertIntoHarvesters(harvesterNew);
                Log.d(TAG, "New harvester created (new on server)");
            } else {
                if (harvester.getSyncStatus() == 1) {
                    harvester.setFirstName(harvesterDTO.getFirstName());
                    harvester.setLastName(harvesterDTO.getLastName());
                    harvester.setAccClientId(UserDetails.getInstance().getClientId().intValue());
                    harvester.setCreatedOn(String.valueOf(harvesterDTO.getCreatedOn()));
                    harvester.setCreatedByUserId(harvesterDTO.getCreatedByUserId().intValue());
                    harvester.setActive(harvesterDTO.isActive());
                    harvester.setEmployeeId(harvesterDTO.getEmployeeId());
                    harvester.setBarcode(harvesterDTO.getBarcode());
                    harvester.setCrewNumber(harvesterDTO.getCrewNumber());
                    mDb.updateHarvester(harvester);
                    Log.d(TAG, "Harvester updated (newer on server)");
                } else {
                    Log.d(TAG, "Harvester unchanged");
                }
            }
        }
    }

    /**
     * Asks the server for the user's open harvest and chooses which HomeActivity screen to open; a
     * transport failure only shows a toast and leaves the user on this screen.
     */
    private void getOpenHarvestDetails(User user) {
        UserRequest userRequest = new UserRequest();
        userRequest.setUserId(user.getUserDTO().getUserId());
        userRequest.setClientId(user.getUserDTO().getClientId());
        Call<OpenHarvest> call = RestClient.getInstance(this).getOpenHarvest(userRequest);
        call.enqueue(new Callback<OpenHarvest>() {
            @Override
            public void onResponse(Response<OpenHarvest> response, Retrofit retrofit) {
                OpenHarvest openHarvest = response.body();
                Intent intent = null;
                // Any 200 response leads to HomeActivity; a null body means there is no open
                // harvest and selects the home screen.
                if (response.code() == 200) {
                    intent = new Intent(LoginActivity.this, HomeActivity.class);
                    if (openHarvest == null) {
                        intent.putExtra("home", "home_fragment");
                    } else {
                        // DateUtils.isToday compares the harvest date with the current day in the
                        // device's time zone.
                        boolean isDateToday = DateUtils.isToday(openHarvest.getHarvestDate());
                        // A harvest from an earlier day is closed locally with the current date
                        // and closed status and SyncService.run is called; if the local row exists
                        // afterwards the home screen opens with a notice, otherwise the server
                        // harvest is loaded as open.
                        if (!isDateToday) {
                            Long userId = UserDetails.getInstance().getUserId();
                            Long deviceHarvestId = openHarvest.getId();
                            DatabaseHelper.getInstance(context).updateHarvestByIdForClose(deviceHarvestId.intValue(),
                                    Utils.getCurrentDate(), HarvestIntegers.HARVEST_STATUS_CLOSED, userId.intValue(), 0, 0);
                            Harvest harvestObj = DatabaseHelper.getInstance(context).getHarvestById(deviceHarvestId.intValue());
                            SyncService.run();
                            if (harvestObj != null) {
                                intent.putExtra("home", "home_fragment");
                                Toast.makeText(LoginActivity.this, getString(R.string.close_old_harvest), Toast.LENGTH_LONG).show();
                            } else {
                                processOpenHarvest(openHarvest, intent);
                            }
                        } else {
                            processOpenHarvest(openHarvest, intent);
                        }
                    }
                    // startActivity and finish run only after the intent's screen and extras have
                    // been set by the branches above.
                    startActivity(intent);
                    mProcessing.setVisibility(View.GONE);
                    finish();
                } else {
                    // Any other status code skips the open-harvest handling and goes straight to
                    // the home screen.
                    Log.d(TAG, "getOpenHarvest: API returned " + response.code());
                    intent = new Intent(LoginActivity.this, HomeActivity.class);
                    intent.putExtra("home", "home_fragment");
                    startActivity(intent);
                    mProcessing.setVisibility(View.GONE);
                    finish();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                Log.d(TAG, "Open Harvest Error");
                mProcessing.setVisibility(View.GONE);
                Toast.makeText(LoginActivity.this, "Network failure, try again.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Loads an open server harvest into HarvestDetails, stores it locally, and fills the intent
     * for the scan screen with packs, harvesters, ids and unit type.
     */
    private void processOpenHarvest(OpenHarvest openHarvest, Intent intent) {
        HarvestDetails.getInstance().setHarvestLotsCycleId(openHarvest.getHarvestLotsCycleId());
        HarvestDetails.getInstance().setHarvestNumber(openHarvest.getHarvestNumber());
        // Fields set inside this try can fail without stopping the rest; the error is only logged
        // and the scan screen still opens.
        try {
            HarvestDetails.getInstance().setHarvestId(openHarvest.getId());
            HarvestDetails.getInstance().setBlockNumber(openHarvest.getBlockNumber());
            HarvestDetails.getInstance().setRanch(openHarvest.getRanch());
            HarvestDetails.getInstance().setPlantType(openHarvest.getLotPlantType());
            String createdOnTime = Utils.convertLongToString(openHarvest.getCreatedOn(), "EEE MMM d, yyyy hh:mm a");
            HarvestDetails.getInstance().setHarvestStartTime(createdOnTime);
            HarvestDetails.getInstance().setHarvestTotalTime(String.valueOf(openHarvest.getHarvestTotalTime()));
        } catch (Exception e) {
            Log.e(TAG, "addditional harvest details failed.");
        }

        mHarvestPackList = openHarvest.getHarvestPackDTOList();
        HarvestDetails.getInstance().setHarvestPackDTOLilst(mHarvestPackList);

        // The unit type is taken from the first pack; with no packs it is not set here.
        if (mHarvestPackList != null && mHarvestPackList.size() > 0) {
            HarvestDetails.getInstance().setUnitTypeId(mHarvestPackList.get(0).getUnitTypeId());
        }

        HarvestDetails.getInstance().setHarvesterDTOList(openHarvest.getHarvesterDTO());
        mHarvesterList = openHarvest.getHarvesterDTO();
        Long harvestNumber = openHarvest.getHarvestNumber();
        // The id returned by saveOpenHarvestInDb replaces the server id set earlier in
        // HarvestDetails; for an already stored harvest it is that row's device harvest id.
        Long harvestId = saveOpenHarvestInDb(openHarvest, mHarvesterList, mHarvestPackList);
        HarvestDetails.getInstance().setHarvestId(harvestId);
        intent.putExtra("home", "scan_fragment");
        // The casts require the server lists to be ArrayList instances holding Parcelable items.
        intent.putParcelableArrayListExtra("harvest_packs_list", (ArrayList<? extends Parcelable>) mHarvestPackList);
        intent.putExtra("harvestId", harvestId);
        intent.putParcelableArrayListExtra("harveterList", (ArrayList<? extends Parcelable>) mHarvesterList);
        intent.putExtra("harvestNumber", harvestNumber);
        if (mHarvestPackList != null && mHarvestPackList.size() > 0) {
            intent.putExtra("unitTypeId", mHarvestPackList.get(0).getUnitTypeId());
        }
        // Break is computed after lunch, so when both timers are still running the break remainder
        // overwrites the lunch one in UserDetails.
        calculateLunch(openHarvest);
        calculateBreak(openHarvest);
    }

    /*
        Saves the open harvest from the server, with its punches and packs, unless it already exists locally.
     */
    private Long saveOpenHarvestInDb(OpenHarvest openHarvest, List<HarvesterDTO> harvesterList, List<HarvestPackDTOList> harvestPackDTOList) {
        // The server id serves as both the row id and the device harvest id, and the row is marked
        // as not created offline with sync status 1 and no retries.
        Harvest harvest = new Harvest();
        harvest.setId(openHarvest.getId().intValue());
        harvest.setDeviceHarvestId(openHarvest.getId().intValue());
        harvest.setIsOfflineCreated(0);
        harvest.setAccUserId(openHarvest.getAccountUserId().intValue());
        harvest.setCreatedOn(Utils.convertLongToString(openHarvest.getCreatedOn(), "yyyy-MM-dd hh:mm:ss a"));
        harvest.setClosedOn(Utils.convertLongToString(openHarvest.getClosedOn(), "yyyy-MM-dd hh:mm:ss a"));
        harvest.setClosedByUserId(openHarvest.getClosedByUserId().intValue());
        harvest.setHarvestNumber(openHarvest.getHarvestNumber().intValue());
        harvest.setHarvestLotCycleId(openHarvest.getHarvestLotsCycleId().intValue());
        harvest.setHarvestDate(Utils.convertLongToString(openHarvest.getHarvestDate(), "yyyy-MM-dd hh:mm:ss a"));
        harvest.setStatus(openHarvest.getStatus());
        harvest.setHarvestTotalTime(String.valueOf(openHarvest.getHarvestTotalTime()));
        harvest.setLunchStartTime(Utils.convertLongToString(openHarvest.getLunchStartTime(), "yyyy-MM-dd hh:mm:ss a"));
        harvest.setBreakLastTime(Utils.convertLongToString(openHarvest.getBreakLastTime(), "yyyy-MM-dd hh:mm:ss a"));
        harvest.setLunchTimeMinutes(openHarvest.getLunchTimeMinutes().intValue());
        harvest.setBreakTimeMinutes(openHarvest.getBreakTimeMinutes().intValue());
        harvest.setRanch(openHarvest.getRanch());
        harvest.setPlantType(openHarvest.getLotPlantType());
        harvest.setBlockNumber(openHarvest.getBlockNumber());
        harvest.setSyncStatus(1);
        harvest.setRetryCount(0);
        // Existence is checked after the object is built; when the harvest is already stored
        // nothing is written, not even punches or packs, and its device harvest id is returned.
        Harvest harvestObj = DatabaseHelper.getInstance(this).getHarvestIfExists(openHarvest.getId().intValue());
        Long harvesetId = new Long(0);
        if (harvestObj != null) {
            harvesetId = new Long(harvestObj.getDeviceHarvestId());
        } else {
            // Punches and packs are inserted only when the harvest is stored for the first time,
            // so logging in again does not duplicate them.
            harvesetId = DatabaseHelper.getInstance(this).insertIntoHarvest(harvest);
            for (HarvesterDTO harvestersDTO : harvesterList) {
                Punches punches = new Punches();
                punches.setAcc_users_id(openHarvest.getAccountUserId().intValue());
                // set deviceHarvestId.
                punches.setDeviceHarvestId(openHarvest.getId().intValue());
                // Each harvester entry becomes one Harvest punch; its created-on time gives the
                // punch date, the created-on string and, reformatted to yyyy-MM-dd, the creation
                // date.
                punches.setPunchDate(harvestersDTO.getCreatedOn());
                punches.setCreatedOn(Utils.convertLongToString(harvestersDTO.getCreatedOn(), "yyyy-MM-dd hh:mm:ss a"));
                punches.setUnitsHarvested(harvestersDTO.getUnitsHarvested().floatValue());
                punches.setHarvesterId(harvestersDTO.getId());
                punches.setHarvLotsCyclesHarvestId(openHarvest.getId().intValue());
                punches.setDeviceHarvestPackId(harvestersDTO.getPackId().intValue());
                punches.setHarvestPackId(harvestersDTO.getPackId().intValue());
                punches.setIsOfflineCreated(0);
                punches.setPackCode(harvestersDTO.getPackCode());
                punches.setHarvestPackId(harvestersDTO.getPackId().intValue());
                punches.setCreationDate(Utils.changeDatePattern(Utils.convertLongToString(harvestersDTO.getCreatedOn(), "yyyy-MM-dd hh:mm:ss a"), "yyyy-MM-dd hh:mm:ss a", "yyyy-MM-dd"));
                punches.setSyncStatus(1);
                punches.setPunchType("Harvest");
                DatabaseHelper.getInstance(this).insertIntoPunches(punches);
            }

            // A null pack list just skips the pack inserts; pack rows are saved with sync status
            // 0, while the harvest and its punches use 1.
            if (harvestPackDTOList != null)
            for (HarvestPackDTOList harvestPackDTO : harvestPackDTOList) {
                HarvestPacks harvestPacks = new HarvestPacks();
                // set deviceHarvestPackId.
                harvestPacks.setDeviceHarvestPackId(harvestPackDTO.getId().intValue());
                harvestPacks.setId(harvestPackDTO.getId().intValue());
                // set deviceHarvestId
                harvestPacks.setDeviceHarvestId(harvestPackDTO.getHarvestId().intValue());
                harvestPacks.setHarvestId(harvestPackDTO.getHarvestId().intValue());
                harvestPacks.setCreatedOn(Utils.convertLongToString(harvestPackDTO.getCreatedOn(), "yyyy-MM-dd hh:mm:ss a"));
                harvestPacks.setClientPayMethodId(harvestPackDTO.getClientPayMethodId().intValue());
                harvestPacks.setClientUnitPackId(harvestPackDTO.getUnitPackId().intValue());
                harvestPacks.setIsActiveInHarvest(harvestPackDTO.isActiveInHarvest());
                harvestPacks.setIsPrimary(harvestPackDTO.isPrimary());
                harvestPacks.setIsOfflineCreated(0);
                harvestPacks.setSyncStatus(0);
                DatabaseHelper.getInstance(this).insertIntoHarvestPacks(harvestPacks);
            }
        }
        return harvesetId;
    }

    /**
     * Returns true only when each of the five DatabaseHelper table checks returns true; the calls
     * stop at the first false.
     */
    private boolean checkForFilledTables() {
        if (DatabaseHelper.getInstance(this).checkForIsClientTableEmpty() &&
                DatabaseHelper.getInstance(this).checkForIsUserTableEmpty() &&
                DatabaseHelper.getInstance(this).checkForIsLotsTableEmpty() &&
                DatabaseHelper.getInstance(this).checkForIsPacksTableEmpty() &&
                DatabaseHelper.getInstance(this).checkForIsHarvestersTableEmpty()) {
            return true;
        }
        return false;
    }

    /**
     * The dialog cannot be dismissed with back or by touching outside; only its OK button closes
     * it, and the user stays on the login screen.
     */
    private void showLoginOnlineDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        final View mView = getLayoutInflater().inflate(R.layout.layout_login_online_dialog, null);
        alertDialog.setView(mView);
        BootstrapButton btnOk = (BootstrapButton) mView.findViewById(R.id.button_ok);
        mAlertDialog = alertDialog.create();
        mAlertDialog.setCancelable(false);
        mAlertDialog.setCanceledOnTouchOutside(false);
        mAlertDialog.show();

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlertDialog.cancel();
            }
        });
    }

    private void authenticateUserWithDB(String userName, String password) {
        // The typed credentials are put into UserDetails before the lookup, even when no matching
        // user is found.
        UserDetails.getInstance().setUserName(userName);
        UserDetails.getInstance().setPassword(password);
        Users users = DatabaseHelper.getInstance(this).getUserByUsernameAndPassword(userName, password);
        // Only a matching local user continues; otherwise a toast reports invalid credentials.
        if (users != null) {
            saveOfflineUserDetails(users);
        } else {
            Toast.makeText(LoginActivity.this, getString(R.string.invalid_username_password), Toast.LENGTH_SHORT).show();
        }
    }

    /*
        Set offline datas from DB to context when validate username and password with Local DB.
     */
    private void saveOfflineUserDetails(Users user) {
        // Lunch and break settings come from the locally cached client row, since no server
        // response exists on this path.
        UserDetails.getInstance().setClientId(new Long(user.getAccClientId()));
        UserDetails.getInstance().setUserId(new Long(user.getId()));
        UserDetails.getInstance().setUserFirstname(user.getFirstName());
        UserDetails.getInstance().setUserLastName(user.getLastName());
        Client client = DatabaseHelper.getInstance(this).getClientById(user.getAccClientId());
        UserDetails.getInstance().setTimeLunchMinsSetting(new Long(client.getTimeLunchMinsSetting()));
        UserDetails.getInstance().setTimeBreakMinsSetting(new Long(client.getTimeBreakMinsSetting()));
        UserDetails.getInstance().setOfflineSupported(user.isOfflineSupported());
        UserDetails.getInstance().setScanMode(user.getScanMode());
        getOpenHarvestOffline(user);
    }

    /**
     * Looks up the user's harvest with open status in the local database and opens HomeActivity on
     * the scan screen if one exists, otherwise on the home screen.
     */
    private void getOpenHarvestOffline(Users users) {
        Harvest harvest = DatabaseHelper.getInstance(this).getOpenHarvest(users.getId(), HarvestIntegers.HARVEST_STATUS_OPEN, null);
        Intent intent = new Intent(this, HomeActivity.class);
        if (harvest != null) {
            // Harvesters are looked up in punch order so castListPunches can pair the two lists by
            // index; an unknown UUID adds a null that keeps the positions aligned.
            List<Punches> punches = DatabaseHelper.getInstance(this).getPunchesSumByHarvestId(harvest.getDeviceHarvestId());
            List<Harvester> harvesters = new ArrayList<>();
            for (Punches punch : punches) {
                Harvester harvester = DatabaseHelper.getInstance(this).getHarvesterByUUID(punch.getHarvesterId());
                harvesters.add(harvester);
            }
            // castListPunches must run before the extras below, since it fills mHarvestPackList,
            // mHarvesterListOffline and mUnitTypeId.
            castListPunches(harvest, punches, harvesters);
            intent.putExtra("home", "scan_fragment");
            intent.putParcelableArrayListExtra("harvest_packs_list", (ArrayList<? extends Parcelable>) mHarvestPackList);
            intent.putParcelableArrayListExtra("harveterList", (ArrayList<? extends Parcelable>) mHarvesterListOffline);
            intent.putExtra("harvestId", (long) harvest.getDeviceHarvestId());
            intent.putExtra("harvestNumber", (long) harvest.getHarvestNumber());
            intent.putExtra("unitTypeId", mUnitTypeId);
            HarvestDetails.getInstance().setBlockNumber(harvest.getBlockNumber());
            HarvestDetails.getInstance().setRanch(harvest.getRanch());
            String createdOnTime = Utils.changeDatePattern(harvest.getCreatedOn(), "yyyy-MM-dd hh:mm:ss a", "EEE MMM d, yyyy hh:mm a");
            HarvestDetails.getInstance().setHarvestStartTime(createdOnTime);
            HarvestDetails.getInstance().setHarvestTotalTime(String.valueOf(harvest.getHarvestTotalTime()));
            // This replaces the value castListPunches set in HarvestDetails with the unit type of
            // the last pack it read.
            if (mUnitTypeId != null)
                HarvestDetails.getInstance().setUnitTypeId(mUnitTypeId);

            // Same order as online: a running break replaces a running lunch timer.
            calculateLunchOffline(harvest);
            calculateBreakOffline(harvest);

        } else {
            intent.putExtra("home", "home_fragment");
        }
        startActivity(intent);
        finish();
    }

    /**
     * Turns local punches and harvest packs back into the DTO shapes the scan screen receives,
     * appending them to the shared lists and setting the unit type in HarvestDetails.
     */
    private void castListPunches(Harvest harvest, List<Punches> punches, List<Harvester> harvesters) {
        for (int i = 0; i < punches.size(); i++) {
            HarvesterDTO harvester = new HarvesterDTO();
            // A harvester missing from the local table leaves the names unset, but the entry is
            // still added with its units and time.
            if (harvesters.get(i) != null) {
                harvester.setFirstName(harvesters.get(i).getFirstName());
                harvester.setLastName(harvesters.get(i).getLastName());
            }
            harvester.setUnitsHarvested(new Double(punches.get(i).getUnitsHarvested()));
            harvester.setCreatedOn(Utils.convertDateToMillies(punches.get(i).getCreatedOn(), "yyyy-MM-dd hh:mm:ss a"));
            mHarvesterListOffline.add(harvester);
        }
        List<HarvestPacks> harvestPacksList = DatabaseHelper.getInstance(this).getHarvestPacksByHarvestId(harvest.getDeviceHarvestId());
        for (HarvestPacks harvestPacks : harvestPacksList) {
            HarvestPackDTOList harvestPackDTO = new HarvestPackDTOList();
            ClientUnitPack clientUnitPack = new ClientUnitPack();
            harvestPackDTO.setId(new Long(harvestPacks.getDeviceHarvestPackId()));
            harvestPackDTO.setHarvestId(new Long(harvestPacks.getHarvestId()));
            harvestPackDTO.setUnitPackId(new Long(harvestPacks.getClientUnitPackId()));
            harvestPackDTO.setClientPayMethodId(new Long(harvestPacks.getClientPayMethodId()));
            if (harvestPacks.isActiveInHarvest()) {
                harvestPackDTO.setIsActiveInHarvest(1);
            } else {
                harvestPackDTO.setIsActiveInHarvest(0);
            }
            harvestPackDTO.setIsPrimary(harvestPacks.isPrimary());
            // Each pack's code, name, type, priority and ids come from its unit pack type row.
            UnitPackTypes unitPackTypes = DatabaseHelper.getInstance(this).getUnitPackTypeByPackId(harvestPacks.getClientUnitPackId());
            clientUnitPack.setPackCode(unitPackTypes.getPackCode());
            clientUnitPack.setPackName(unitPackTypes.getPackName());
            clientUnitPack.setPackType(unitPackTypes.getPackType());
            clientUnitPack.setPackPriority(unitPackTypes.getPackPriority());
            clientUnitPack.setUnitTypeId(new Long(unitPackTypes.getUnitTypeId()));
            clientUnitPack.setDefaultPayMethodId(new Long(unitPackTypes.getDefaultPayMethodId()));
            harvestPackDTO.setClientUnitPack(clientUnitPack);
            // Overwritten for every pack, so after the loop it holds the unit type of the last
            // pack.
            mUnitTypeId = new Long(unitPackTypes.getUnitTypeId());
            mHarvestPackList.add(harvestPackDTO);
        }
        if (mHarvestPackList != null && mHarvestPackList.size() > 0) {
            HarvestDetails.getInstance().setUnitTypeId(mHarvestPackList.get(0).getUnitTypeId());
        } else {
            FirebaseCrashlytics.getInstance().log("Harvest does not have a pack, need to get unit type Id from lot.");
            // Without packs the unit type falls back to the lot linked by the harvest's lot cycle
            // id, but only when that id is positive.
            if (harvest !=null && harvest.getHarvestLotCycleId()>0){
                Long unitTypeId = DatabaseHelper.getInstance(this).getLotUnitTypeByCycleId(harvest.getHarvestLotCycleId());
                HarvestDetails.getInstance().setUnitTypeId(unitTypeId);
            }
        }
        HarvestDetails.getInstance().setHarvesterDTOList(mHarvesterListOffline);
    }

    /**
     * Stores the remaining lunch time in milliseconds when a lunch started on the server has not
     * yet ended. For example, a 30-minute lunch lasts 1,800,000 ms; 600,000 ms after its start,
     * 1,200,000 ms are stored. A lunch already over leaves the timer untouched.
     */
    private void calculateLunch(OpenHarvest openHarvest) {
        Long lunchStartTime = openHarvest.getLunchStartTime();
        if (lunchStartTime != null) {
            Date lunchDate = new Date(lunchStartTime);
            DateFormat dateFormat = new SimpleDateFormat("hh:mma");
            String lunctTimeStr = dateFormat.format(lunchDate);
            // getTimeInMillis returns epoch milliseconds whatever the calendar's zone, so it can
            // be compared directly with the server timestamp.
            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            Long lunchDuration = openHarvest.getLunchTimeMinutes() * 60000L;
            Long lunchEndTime = lunchStartTime + lunchDuration;
            Long currentTime = calendar.getTimeInMillis();
            if (currentTime < lunchEndTime) {
                Long lunchTimeDisplay = lunchEndTime - currentTime;
                UserDetails.getInstance().setTimerTimeDisplay(lunchTimeDisplay);
            }
        }
    }

    /**
     * Uses the user's break setting from UserDetails, not the harvest's stored break minutes; with
     * a 10-minute setting the break ends 600,000 ms after breakLastTime.
     */
    private void calculateBreak(OpenHarvest openHarvest) {
        Long breakLastTime = openHarvest.getBreakLastTime();
        if (!(breakLastTime == null)) {
            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            Long currentTimeInMilliSeconds = calendar.getTimeInMillis();
            Long breakDuration = UserDetails.getInstance().getTimeBreakMinsSetting() * 60000L;
            Long breakEndTime = breakLastTime + breakDuration;
            if (currentTimeInMilliSeconds < breakEndTime) {
                Long breakTimeDisplay = breakEndTime - currentTimeInMilliSeconds;
                UserDetails.getInstance().setTimerTimeDisplay(breakTimeDisplay);
            }
        }
    }

    private void calculateLunchOffline(Harvest harvest) {
        String lunchStartTime = harvest.getLunchStartTime();
        // The stored text "null" and the empty string both mean no lunch was started; a parse
        // result of 0 or less is ignored as well.
        if (!lunchStartTime.equals("null") && !TextUtils.isEmpty(lunchStartTime)) {
            Long lunchStartTimeMiliseconds = Utils.convertDateToMillies(lunchStartTime, "yyyy-MM-dd hh:mm:ss a");
            if (lunchStartTimeMiliseconds > 0) {
                Date lunchDate = new Date(lunchStartTimeMiliseconds);
                DateFormat dateFormat = new SimpleDateFormat("hh:mma");
                String lunctTimeStr = dateFormat.format(lunchDate);
                // The current time is parsed with the same pattern as the start, so both sides of
                // the comparison have whole-second precision.
                Long currentTime = Utils.convertDateToMillies(Utils.getCurrentDate(), "yyyy-MM-dd hh:mm:ss a");
                Long lunchDuration = harvest.getLunchTimeMinutes() * 60000L;
                Long lunchEndTime = lunchStartTimeMiliseconds + lunchDuration;
                if (currentTime < lunchEndTime) {
                    Long lunchTimeDisplay = lunchEndTime - currentTime;
                    UserDetails.getInstance().setTimerTimeDisplay(lunchTimeDisplay);
                }
            }
        }
    }

    /**
     * Works like the offline lunch case, with the break length taken from the UserDetails setting
     * loaded from the cached client in saveOfflineUserDetails.
     */
    private void calculateBreakOffline(Harvest harvest) {
        String breakLastTime = harvest.getBreakLastTime();
        if (!breakLastTime.equals("null") && !TextUtils.isEmpty(breakLastTime)) {
            Long breakLastTimeMiliseconds = Utils.convertDateToMillies(harvest.getBreakLastTime(), "yyyy-MM-dd hh:mm:ss a");
            if (breakLastTimeMiliseconds > 0) {
                Long currentTime = Utils.convertDateToMillies(Utils.getCurrentDate(), "yyyy-MM-dd hh:mm:ss a");
                Long breakDuration = UserDetails.getInstance().getTimeBreakMinsSetting() * 60000L;
                Long breakEndTime = breakLastTimeMiliseconds + breakDuration;
                if (currentTime < breakEndTime) {
                    Long breakTimeDisplay = breakEndTime - currentTime;
                    UserDetails.getInstance().setTimerTimeDisplay(breakTimeDisplay);
                }
            }
        }
    }
}
