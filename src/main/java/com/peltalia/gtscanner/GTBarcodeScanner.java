/*
 * Reads barcodes from bonded Bluetooth devices over RFCOMM serial sockets, running one reader
 * thread per device whose name passes an optional regex filter. Each reader collects bytes until
 * the buffer ends with the configured suffix, checks the configured prefix, and hands the text
 * between them to registered listeners and, while any receiver is registered, to a process-local
 * SCAN_EVENT broadcast. start() must come after the prefix, suffix or length setters, because each
 * thread takes copies of them when it starts. A context receiver stops the readers when the
 * adapter turns off and restarts them when it turns on. A simulation thread can emit a fixed
 * barcode every 500 ms without hardware.
 */
package com.peltalia.gtscanner;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.ParcelUuid;
import android.os.Parcelable;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Pattern;

public class GTBarcodeScanner {

    private static final String LOGTAG = "GTBarcodeScanner";
    /**
     * Service UUID used for the first socket to each bonded device and for every new socket made
     * in renewSocket().
     */
    private static final UUID UUID_RFCOMM = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    /**
     * Copy-on-write, so reader threads can iterate while other threads register or unregister
     * listeners.
     */
    private List<GTBarcodeScannerListener> listeners = new CopyOnWriteArrayList<GTBarcodeScannerListener>();
    /**
     * Receivers registered through LocalBroadcastManager; a non-empty list both enables local
     * broadcasts from the readers and allows a restart when Bluetooth turns on.
     */
    private List<BroadcastReceiver> bcastReceivers = new ArrayList<BroadcastReceiver>();

    private Context context;
    private BluetoothAdapter adapter;
    private BTReceiver btReceiver;
    private Pattern deviceNameFilterPattern = null;

    /**
     * Zero by default; it is only read by SerialSocketThread.start() to decide whether prefix and
     * suffix are both required.
     */
    private int barcodeLength;

    /**
     * Copied into each reader at start(), so later changes reach only threads started afterwards.
     */
    private List<Byte> scanPrefix = new ArrayList<Byte>();
    private List<Byte> scanSuffix = new ArrayList<Byte>();

    private List<SerialSocketThread> socketThreads = new ArrayList<SerialSocketThread>();

    public static String SCAN_EVENT = "com.peltalia.barcode.scanevent";

    public GTBarcodeScanner(Context context) {

        this.context = context;

        IntentFilter filter = new IntentFilter();
        filter.addAction(SCAN_EVENT);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);

        this.btReceiver = new BTReceiver();
        // Registered on the given context for SCAN_EVENT and adapter state changes, so BTReceiver
        // can stop or restart the readers.
        context.registerReceiver(this.btReceiver, filter, Context.RECEIVER_EXPORTED);

        // Null on a device without Bluetooth, which makes start() return false.
        adapter = BluetoothAdapter.getDefaultAdapter();

    }

    public void setScanPrefix(List<Byte> scanPrefix) {
        // Copies the list, so later changes to the caller's list do not reach this scanner.
        this.scanPrefix = new ArrayList<Byte>(scanPrefix);
    }

    public void clearScanPrefixes(){
        this.scanPrefix.clear();
    }

    public void setScanSuffix(List<Byte> scanTag) {
        this.scanSuffix = new ArrayList<Byte>(scanTag);
    }

    public void clearScanSuffix(){
        this.scanSuffix.clear();
    }

    public boolean filterDevicesByName(String name){
        return filterDevicesByName(name, false);
    }

    /**
     * An invalid pattern makes Pattern.compile throw PatternSyntaxException, leaving the previous
     * filter in place.
     */
    public boolean filterDevicesByName(String name, boolean escapeRegEx){

        Pattern pattern;
        if (!escapeRegEx){
            // Wrapped in ^ and $, so the find() in start() needs the whole name to match; the name
            // is still read as a regex, so "GT.*" matches "GT-100".
            pattern = Pattern.compile("^"+name+"$");
        } else {
            // Compiled as given, so find() matches anywhere in the name: "GT" matches "MyGT2".
            pattern = Pattern.compile(name);
        }

        if (pattern == null){
            return false;
        }

        this.deviceNameFilterPattern = pattern;
        return true;

    }

    public void registerListener(GTBarcodeScannerListener listener){
        this.listeners.add(listener);
    }

    public boolean unregisterListener(GTBarcodeScannerListener listener){
        return this.listeners.remove(listener);
    }


    public void registerBroadcastReceiver(BroadcastReceiver receiver){

        // Registered for SCAN_EVENT and also recorded, so start() can restore it.
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter(SCAN_EVENT));

        this.bcastReceivers.add(receiver);
    }

    public void unregisterBroadcastReceiver(BroadcastReceiver receiver){

        try {

            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);

        } catch(Exception e){
            Log.w(LOGTAG, "Unable to unregister broadcast listener");
        }

        // Removed from the list even if unregistering throws, so start() will not register it
        // again.
        this.bcastReceivers.remove(receiver);

    }

    private void ensureBroadcastReceivers(){

        LocalBroadcastManager instance = LocalBroadcastManager.getInstance(context);

        for (BroadcastReceiver receiver : bcastReceivers){

            Log.i(LOGTAG, "ensureBroadcastReceivers() registerReceiver...");

            // Unregistering first keeps each receiver at one registration when start() runs more
            // than once.
            instance.unregisterReceiver(receiver);
            instance.registerReceiver(receiver, new IntentFilter(SCAN_EVENT));

        }
    }


    /**
     * Returns true once an adapter exists, even if no reader thread started. socketThreads is not
     * consulted, so a second call without stop() opens another reader per matching device.
     */
    public boolean start() {

        Log.i(LOGTAG, "GTBarcodeScanner.start()");

        if (this.adapter == null){
            Log.w(LOGTAG, "No bluetooth adapters present. Cannot start GTBarcodeScanner");
            return false;
        }

        ensureBroadcastReceivers();

        // look for already paired devices
        Set<BluetoothDevice> pairedDevices = this.adapter.getBondedDevices();
        for (BluetoothDevice pairedDevice : pairedDevices) {

            Log.i(LOGTAG, "pairedDevice: " + pairedDevice.getName());

            try {

                if (deviceNameFilterPattern != null) {
                    String deviceName = pairedDevice.getName();
                    // A null device name makes matcher() throw inside the try, and that device is
                    // skipped.
                    if (!deviceNameFilterPattern.matcher(deviceName).find()) {
                        continue;
                    }
                }

                BluetoothSocket bluetoothSocket = pairedDevice.createRfcommSocketToServiceRecord(UUID_RFCOMM);
                SerialSocketThread serialSocketThread = new SerialSocketThread(bluetoothSocket);
                // The thread takes copies of the current length, prefix and suffix.
                serialSocketThread.setBarcodeLength(this.barcodeLength);
                serialSocketThread.setScanPrefix(this.scanPrefix);
                serialSocketThread.setScanSuffix(this.scanSuffix);

                // Throws when barcodeLength is 0 and prefix or suffix is empty; the catch logs it
                // and the device is never added to socketThreads.
                serialSocketThread.start();
                socketThreads.add(serialSocketThread);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        return true;

    }

    /** Stops all the socket connection threads **/
    public void stop(){

        // Blocks the caller until each reader ends, since SerialSocketThread.stop() joins its
        // thread.
        for(SerialSocketThread thread : this.socketThreads){
            try {
                thread.stop();
            } catch (Exception e){
                e.printStackTrace();
            }
        }
        this.socketThreads.clear();

    }

    private void broadcastLocally(String barcode){
        Intent intent = new Intent(GTBarcodeScanner.SCAN_EVENT);
        // Receivers read the barcode from the "data" extra; LocalBroadcastManager delivers only
        // within this process.
        intent.putExtra("data", barcode);
        LocalBroadcastManager.getInstance(this.context).sendBroadcast(intent);
    }

    private volatile boolean runSim = false;

    /**
     * Each call starts another thread; one stopSimulation() ends all of them. The fixed barcode
     * goes only to local receivers, not to listeners.
     */
    public void startSimulation() {

        this.runSim = true;

        new Thread(new Runnable() {

            @Override
            public void run() {

                try {

                    // The flag is checked before the sleep, so a stop that arrives during the
                    // sleep still lets one more barcode out.
                    while (runSim) {

                        Thread.sleep(500);
                        broadcastLocally("100051");

                    }

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        }).start();

    }

    public void clearDeviceNameFilter() {
        this.deviceNameFilterPattern = null;
    }

    public void setBarcodeLength(int length) {
        this.barcodeLength = length;
    }

    public void stopSimulation() {
        this.runSim = false;
    }

    /**
     * Runs on the context's main thread, so the stop() call below blocks it until every reader has
     * exited.
     */
    private class BTReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            Log.d(LOGTAG, "BTReceiver.onReceive()");
            Log.d(LOGTAG, "intent.action: " + intent.getAction());

            // Note: the filter registered in the constructor does not hold ACTION_UUID,
            // so that branch below is not reached.

            Log.d(LOGTAG, "intent: " + intent.getAction());
            if (intent.getAction().equalsIgnoreCase(BluetoothAdapter.ACTION_STATE_CHANGED)) {

                // A missing state yields -1 and falls to the default case.
                int state = intent.getExtras().getInt(BluetoothAdapter.EXTRA_STATE, -1);
                switch (state) {
                    case BluetoothAdapter.STATE_OFF:
                        GTBarcodeScanner.this.stop();
                        break;
                    case BluetoothAdapter.STATE_ON:
                        // Only a scanner whose screen is showing (receivers registered) starts again.
                        if (!GTBarcodeScanner.this.bcastReceivers.isEmpty())
                            GTBarcodeScanner.this.start();
                        break;
                    default:
                        break;
                }

            } else if (intent.getAction().equalsIgnoreCase(BluetoothDevice.ACTION_UUID)) {

                Log.d(LOGTAG, intent.toString());
                Log.d(LOGTAG, intent.getExtras().getString(BluetoothDevice.EXTRA_DEVICE, "??"));
                Object extra = intent.getExtras().get(BluetoothDevice.EXTRA_UUID);

                if (extra instanceof ParcelUuid) {
                    ParcelUuid parcelUuid = (ParcelUuid) extra;
                    parcelUuid.getUuid();
                    Log.d(LOGTAG, ((ParcelUuid) extra).getUuid().toString());
                } else if (extra instanceof Parcelable[]) {
                    Parcelable[] uuids = (Parcelable[]) extra;
                    for (int i = 0; i < uuids.length; i++) {
                        Log.d(LOGTAG, ((ParcelUuid) uuids[i]).getUuid().toString());
                    }
                } else {
                    Log.w(LOGTAG, "UUID not of type ParcelUuid");
                }

            } else {
                Log.d(LOGTAG, "intent action is not: " + BluetoothDevice.ACTION_UUID);
            }

        }

    }

    /**
     * Owns one Bluetooth socket and the thread that connects, reads and reconnects it; socket and
     * thread are guarded by this object's lock between stop() and renewSocket().
     */
    private class SerialSocketThread implements Runnable {

        private BluetoothSocket socket;
        /**
         * False until the first connect attempt, so the socket passed to the constructor is used
         * once before replacements are made.
         */
        private boolean connectTried = false;
        private Thread thread;
        private int barcodeLength = 0;
        private List<Byte> scanPrefix = new ArrayList<Byte>();
        private List<Byte> scanSuffix = new ArrayList<Byte>();

        /**
         * Bytes received since the last emitted or rejected packet; kept across reads and
         * reconnects.
         */
        private List<Byte> buffer = new ArrayList<Byte>();

        private ByteArrayOutputStream payload = new ByteArrayOutputStream();

        public SerialSocketThread(BluetoothSocket socket) {

            this.socket = socket;

        }

        public void setScanPrefix(List<Byte> scanPrefix) {
            this.scanPrefix = new ArrayList<Byte>(scanPrefix);
        }

        public void clearScanPrefixes(){
            this.scanPrefix.clear();
        }

        public void setScanSuffix(List<Byte> scanSuffix) {
            this.scanSuffix = new ArrayList<Byte>(scanSuffix);
        }

        public void clearScanSuffix(){
            this.scanSuffix.clear();
        }

        public void start() throws Exception {

            if (this.barcodeLength == 0 && (this.scanPrefix.size() == 0 || this.scanSuffix.size() == 0)) {

                throw new Exception("You must specify both prefix and suffix if you do not set barcode length");

            }

            this.thread = new Thread(this);
            this.thread.start();

        }

        /**
         * Closing the socket aborts a blocked connect() or read(); the interrupt then makes
         * renewSocket() throw and the retry sleep end at once, so join() returns. Holding the lock
         * keeps renewSocket() from swapping the socket in between.
         */
        public void stop() {

            try {

                synchronized (this) {
                    this.socket.close();
                    this.thread.interrupt();
                }
                this.thread.join();

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * Outer loop: a failed connect or renewSocket() logs, waits 5 s and retries; an interrupt
         * during that wait ends the thread. Inner loop: after a read stops for any reason, it
         * renews the socket and connects again.
         */
        public void run() {

            try {

                // Connection loop, retries 5 seconds after a failed connect
                while (true) {

                    try {

                        // Connects and reads the socket stream, connecting again once the stream ends
                        while (true) {

                            this.renewSocket();
                            this.socket.connect();
                            Log.i(LOGTAG, this.socket.getRemoteDevice().getName() + " is ready to scan");

                            try {

                                InputStream is = this.socket.getInputStream();
                                int c;

                                do {
                                    // read() returns -1 at end of stream; that value is still
                                    // added as the byte 0xFF and analysed before the loop test,
                                    // which also stops on a zero byte.
                                    c = is.read();
                                    this.buffer.add((byte) c);
                                    Log.v(LOGTAG, "Scan int: " + c);

                                    // An exception thrown by a listener leaves this loop through
                                    // the catch below, and the socket is then renewed and
                                    // reconnected.
                                    this.analyzeByteStream(c);

                                } while (c > 0);

                            } catch (Exception e) {
                                e.getMessage();
                            }

                        }

                    } catch (IOException e) {
                        // Reached when connect() or renewSocket() fails, including after stop()
                        // sets the interrupt.
                        Log.e(LOGTAG, e.getMessage());
                        try {
                            Thread.sleep(5000);
                        } catch (InterruptedException e1) {
                            // The only exit from the loops; run() then returns and join() in
                            // stop() completes.
                            break;
                        }
                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        private synchronized void renewSocket() throws IOException {
            // isInterrupted() leaves the flag set, so the sleep in run() throws straight away
            // after this exception.
            if (Thread.currentThread().isInterrupted()) {
                throw new IOException("Socket thread stopped");
            }
            // The socket made in start() is used for the first connect; each retry takes a new one.
            if (this.connectTried) {
                // The old socket is closed before the replacement is made for the same remote
                // device.
                this.socket.close();
                this.socket = this.socket.getRemoteDevice().createRfcommSocketToServiceRecord(UUID_RFCOMM);
            }
            this.connectTried = true;
        }

        /**
         * Returns true when the prefix is empty or the buffer starts with every prefix byte,
         * compared one by one from index 0.
         */
        private boolean checkPrefix() {

            if (this.scanPrefix.size() == 0) {
                return true;
            }

            if (this.scanPrefix.size() > this.buffer.size()) {

                return false;
            }

            int i = 0, j = 0;

            while (i < this.scanPrefix.size() && j < this.buffer.size()) {

                if (this.scanPrefix.get(i) == this.buffer.get(j)) {

                } else {
                    break;
                }

                i++;
                j++;
            }

            if (i == this.scanPrefix.size()) {
                return true;
            }

            return false;

        }

        /**
         * Runs after every byte. Example: prefix {0x02}, suffix {0x0D}, buffer
         * {0x02,'1','2','3',0x0D}: size 5 is at least 2, the last byte matches the suffix, the
         * first matches the prefix, and "123" is emitted.
         */
        private void analyzeByteStream(int i) {

            // Too short to hold both prefix and suffix, so no packet can be complete yet.
            if (this.buffer.size() < this.scanPrefix.size() + this.scanSuffix.size()) {

                return;
            }

            int i_buffer = this.buffer.size();
            int j_suffix = this.scanSuffix.size();

            i_buffer--;
            j_suffix--;

            // Compare the end of the buffer with the whole suffix, last byte first
            while (i_buffer >= 0 && j_suffix >= 0) {

                if (this.buffer.get(i_buffer) == this.scanSuffix.get(j_suffix)) {

                } else {
                    break;
                }

                i_buffer--;
                j_suffix--;
            }

            // A packet needs the whole suffix matched and a non-empty suffix; otherwise the buffer
            // keeps growing.
            if (j_suffix < 0 && this.scanSuffix.size() > 0) {

                if (this.checkPrefix()) {

                    String barcode = "";
                    StringBuilder sb = new StringBuilder();
                    // The bytes between the prefix and the suffix.
                    List<Byte> sublist = this.buffer.subList(this.scanPrefix.size(), this.buffer.size() - this.scanSuffix.size());
                    for (int x = 0; x < sublist.size(); x++) {

                        // Each byte becomes one char, so single-byte ASCII text comes through
                        // unchanged.
                        char c = (char) sublist.get(x).byteValue();
                        sb.append(c);
                    }

                    barcode = sb.toString();

                    Log.d(LOGTAG, "Packet: " + barcode);

                    if (GTBarcodeScanner.this.bcastReceivers.size() > 0) {
                        broadcastLocally(barcode);
                    }

                    for (GTBarcodeScannerListener listener : GTBarcodeScanner.this.listeners) {
                        listener.onScan(barcode);
                    }

                    // Cleared after a packet or a prefix mismatch, so the next packet starts at
                    // index 0 for checkPrefix().
                    this.buffer.clear();

                } else {

                    Log.d(LOGTAG, "prefix did not match");

                    this.buffer.clear();
                }
            }

        }

        public void setBarcodeLength(int length) {
            this.barcodeLength = length;

        }

        public void setResultMode(int resultMode) {

        }

    }

}
