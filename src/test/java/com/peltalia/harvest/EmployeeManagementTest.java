/*
 * Drives the employee list, search, add and edit screens of a signed-in HomeActivity and checks
 * each result in three places: the views, the local database read through DatabaseHelper, and the
 * backend reached over HTTP through send. Opening the list and saving both go through toList,
 * which counts service starts. Each test runs the started services and then waits until the
 * changed harvesters show sync status 1 before it asks the backend about them. The row, column and
 * item helpers read adapters rather than drawn views, while edit and answer click real buttons and
 * idle the main looper so that their handlers finish first.
 */
package com.peltalia.harvest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.peltalia.harvest.activity.HomeActivity;
import com.peltalia.harvest.fragment.EmployeeManagementFragment;
import com.peltalia.harvest.fragment.NewEmployeeFragment;
import com.peltalia.harvest.fragment.ScanFragment;
import com.plugin.growtrakdbhelperlibrary.helper.DatabaseHelper;
import com.plugin.growtrakdbhelperlibrary.model.Harvester;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowViewRootImpl;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Employees browsed, searched, added and edited through the app's screens. */
public class EmployeeManagementTest extends AppTest {

    @Test
    public void browseShowsTheCrewUpdatesFromTheServerAndSearches() throws Exception {
        HomeActivity home = (HomeActivity) signIn("crew", "harvest2");
        // Another device renamed Luis on the server since this one signed in.
        send("PUT", "service/employee/", "{\"id\":\"3f6c1a20-5b7e-4c1d-9a01-000000000004\",\"firstName\":\"Luisa\","
                + "\"lastName\":\"Torres\",\"barcode\":\"100054\"}");
        // Opening the list runs the server check that copies the renamed harvester into the local
        // database, so the test waits until the new name appears in a row.
        openEmployees(home);
        waitUntil(() -> rows(home).contains("Luisa Torres"));
        assertEquals(List.of("Ana Martinez", "Luisa Torres"), rows(home));
        // On a phone none of the crew, barcode and id columns is shown, so the header and the
        // first row both give an empty string.
        assertEquals("", columns(home));
        assertEquals("Luisa", local("100054").getFirstName());

        AutoCompleteTextView search = view(home, "autocomplete_search");
        focus(search);
        // One letter narrows the rows to a single match while the suggestion drop-down stays
        // closed; the two letters typed next also open it with their single match.
        type(home, "autocomplete_search", "T");
        waitUntil(() -> rows(home).equals(List.of("Luisa Torres")));
        assertFalse(search.isPopupShowing());
        type(home, "autocomplete_search", "Ma");
        waitUntil(() -> rows(home).equals(List.of("Ana Martinez")));
        waitUntil(search::isPopupShowing);
        assertEquals(List.of("Ana Martinez"), items(search.getAdapter()));

        tap(home, "btn_clear_search");
        assertEquals("", search.getText().toString());
        waitUntil(() -> rows(home).size() == 2);
    }

    @Test
    @Config(qualifiers = "xlarge")
    public void aTabletShowsEveryColumnInTheHeaderAndTheRows() throws Exception {
        HomeActivity home = (HomeActivity) signIn("crew", "harvest2");
        int screenLayout = home.getResources().getConfiguration().screenLayout;
        openEmployees(home);
        waitUntil(() -> rows(home).size() == 2);
        assertEquals("crew barcode id", columns(home));
        assertEquals(screenLayout, home.getResources().getConfiguration().screenLayout);
    }

    @Test
    public void addCreatesTheHarvesterInTheUsersCrewAndSyncsIt() throws Exception {
        HomeActivity home = (HomeActivity) signIn("foreman", "harvest1");
        openEmployees(home);
        tap(home, "button_create_employee");
        AutoCompleteTextView first = view(home, "auto_complete_view_first_name");
        focus(first);
        type(home, "auto_complete_view_first_name", "Mar");
        waitUntil(first::isPopupShowing);
        assertEquals(List.of("Maria Garcia - E001"), items(first.getAdapter()));

        type(home, "auto_complete_view_first_name", "Pedro");
        type(home, "edtxt_last_name", "Ramos");
        type(home, "edtxt_scan_barcode", "100099");
        // With otherStarts set to 1, toList waits for two new service starts after Save: one for
        // another reason, plus the start that follows the list's check.
        toList(() -> tap(home, "button_save_harvester"), 1);
        assertEquals("New Employee Created!", toast());
        assertTrue(home.getCurrentFragment() instanceof EmployeeManagementFragment);
        assertTrue(rows(home).contains("Pedro Ramos"));
        Harvester pedro = local("100099");
        // The new harvester takes the signed-in user's crew and client, here C1 and 1.
        assertEquals("Pedro Ramos C1 1", pedro.getFirstName() + " " + pedro.getLastName() + " " + pedro.getCrewNumber() + " " + pedro.getAccClientId());

        runStartedServices();
        // Sync status 1 marks a harvester as sent, so the backend is only queried after that.
        waitUntil(() -> named("Pedro").getSyncStatus() == 1);
        assertEquals("Pedro", server("100099").get("firstName").getAsString());
    }

    @Test
    public void addNeedsBothNamesAndMovesABarcodeInUseOnYes() throws Exception {
        HomeActivity home = (HomeActivity) signIn("foreman", "harvest1");
        openEmployees(home);
        tap(home, "button_create_employee");
        type(home, "auto_complete_view_first_name", "Pedro");
        // With only a first name filled in, the form refuses to save and nothing reaches the
        // database.
        tap(home, "button_save_harvester");
        assertEquals("Fill All Fields", toast());
        assertNull(named("Pedro"));

        type(home, "edtxt_last_name", "Ramos");
        type(home, "edtxt_scan_barcode", "100052");
        // The barcode already belongs to another harvester, so the form stays open behind a
        // question instead of saving.
        tap(home, "button_save_harvester");
        assertTrue(home.getCurrentFragment() instanceof NewEmployeeFragment);
        // Yes saves the new harvester, moves the barcode to it and leaves the former holder with
        // an empty barcode.
        toList(() -> answer("button_yes"), 1);
        assertTrue(home.getCurrentFragment() instanceof EmployeeManagementFragment);
        assertEquals("Pedro", local("100052").getFirstName());
        assertEquals("", named("Jose").getBarcode());

        runStartedServices();
        // Two records changed, so both must show as synced before the backend is checked.
        waitUntil(() -> named("Pedro").getSyncStatus() == 1 && named("Jose").getSyncStatus() == 1);
        assertEquals("Pedro", server("100052").get("firstName").getAsString());
    }

    @Test
    public void addFromThePhoneScanScreenReturnsToItWithTheNewHarvester() throws Exception {
        HomeActivity home = (HomeActivity) signIn("foreman", "harvest1");
        tap(home, "btn_new_harvest");
        GridView lots = view(home, "gridview");
        lots.performItemClick(lots.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        tap(home, "button_confirm_lot");
        tap(home, "button_start_harvest");
        runStartedServices();
        // The add link is only tapped once the backend reports an open harvest for user 1 and
        // client 1.
        waitUntil(() -> !openHarvestOnServer().isJsonNull());

        tap(home, "button_link_add_employee");
        waitUntil(() -> home.getCurrentFragment() instanceof NewEmployeeFragment);
        type(home, "auto_complete_view_first_name", "Pedro");
        type(home, "edtxt_last_name", "Ramos");
        // Saving without a barcode still creates the harvester, and from this path the app goes
        // back to the scan screen with the new name in the harvester spinner.
        tap(home, "button_save_harvester");
        assertEquals("New Employee Created!", toast());
        assertTrue(home.getCurrentFragment() instanceof ScanFragment);
        Spinner harvesters = view(home, "spinner_harvesters");
        assertTrue(items(harvesters.getAdapter()).contains("Pedro Ramos"));
    }

    @Test
    public void editRenamesTheHarvesterSyncsItAndGoesBack() throws Exception {
        HomeActivity home = (HomeActivity) signIn("foreman", "harvest1");
        openEmployees(home);
        edit(home, "Jose Hernandez");
        // The edit form opens already filled with the row's first name, last name and barcode.
        assertEquals("Jose Hernandez 100052", text(home, "edtxt_first_name") + " " + text(home, "edtxt_last_name")
                + " " + text(home, "edtxt_scan_barcode"));
        type(home, "edtxt_first_name", "Joseph");
        tap(home, "button_save_harvester");
        assertEquals("Harvester Updated", toast());
        // Editing keeps the crew that the harvester already had.
        assertEquals("Joseph C1", local("100052").getFirstName() + " " + local("100052").getCrewNumber());

        runStartedServices();
        waitUntil(() -> named("Joseph").getSyncStatus() == 1);
        assertEquals("Joseph", server("100052").get("firstName").getAsString());
        // Going back to the list causes no service start other than the one that follows the
        // list's own check.
        toList(() -> tap(home, "button_back_employees"), 0);
        assertTrue(rows(home).contains("Joseph Hernandez"));
    }

    @Test
    public void editAsksBeforeTakingABarcodeAndClearEmptiesIt() throws Exception {
        HomeActivity home = (HomeActivity) signIn("foreman", "harvest1");
        openEmployees(home);
        edit(home, "Jose Hernandez");
        type(home, "edtxt_scan_barcode", "100051");
        tap(home, "button_save_harvester");
        // Right after Save the barcode still belongs to its former holder, because nothing is
        // written until the question is answered.
        assertEquals("Maria", local("100051").getFirstName());
        answer("button_yes");
        assertEquals("Harvester Updated", toast());
        assertEquals("Jose", local("100051").getFirstName());
        assertEquals("", named("Maria").getBarcode());

        // Clear empties the field, and saving then stores null, unlike the empty string left on a
        // harvester whose barcode was taken over.
        tap(home, "button_clear");
        assertEquals("", text(home, "edtxt_scan_barcode"));
        tap(home, "button_save_harvester");
        assertNull(named("Jose").getBarcode());

        runStartedServices();
        waitUntil(() -> named("Jose").getSyncStatus() == 1 && named("Maria").getSyncStatus() == 1);
        // After both records are synced, no active harvester on the backend holds either barcode.
        assertNull(server("100051"));
        assertNull(server("100052"));
    }

    private void openEmployees(HomeActivity home) {
        // Selects the drawer entry at position 1 directly, without opening the drawer, and waits
        // for the single service start that follows.
        toList(() -> home.onDrawerItemSelected(null, 1), 0);
    }

    /** Does what brings up the employee list, and waits for the list's server check, which ends by starting the sync. */
    private void toList(Runnable action, int otherStarts) {
        // Adds the starts the action causes for other reasons to those already recorded; for
        // example, 3 recorded with otherStarts 1 gives 4, so the wait ends only at the fifth
        // start.
        int started = shadowOf(app).getAllStartedServices().size() + otherStarts;
        action.run();
        waitUntil(() -> shadowOf(app).getAllStartedServices().size() > started);
    }

    /** The user taps into a field of the window in front; the window manager shows and focuses it first. */
    private static void focus(View field) {
        // AutoCompleteTextView only updates its drop-down while both the view and its window have
        // focus, so the window is made visible and focused before the field asks for focus.
        field.getViewRootImpl().dispatchAppVisibility(true);
        ((ShadowViewRootImpl) Shadow.extract(field.getViewRootImpl())).callWindowFocusChanged(true);
        field.requestFocus();
    }

    /** The names on the rows of the employee list, scrolled through from top to bottom. */
    private static List<String> rows(Activity a) {
        ListView list = view(a, "employee_list_id");
        List<String> out = new ArrayList<>();
        // Asks the adapter for every position instead of reading child views, so rows scrolled out
        // of sight are counted too; with no adapter the list is empty.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            out.add(((TextView) row.findViewById(R.id.tv_first_name)).getText() + " "
                    + ((TextView) row.findViewById(R.id.tv_last_name)).getText());
        }
        return out;
    }

    /** The columns among crew, barcode and employee id that the header shows, having checked the first row shows the same. */
    private static String columns(Activity a) {
        ListView list = view(a, "employee_list_id");
        // Reads position 0, so callers wait until the list has rows before calling this.
        View row = list.getAdapter().getView(0, null, list);
        String header = shown(view(a, "crew_header"), view(a, "barcode_header"), view(a, "employee_id_header"));
        assertEquals(header, shown(row.findViewById(R.id.tv_crew), row.findViewById(R.id.tv_barcode), row.findViewById(R.id.tv_employee_id)));
        return header;
    }

    private static String shown(View crew, View barcode, View employeeId) {
        // Each visible column adds its word; for example, crew and barcode visible with id hidden
        // give "crew barcode " with a trailing space.
        return (crew.getVisibility() == View.VISIBLE ? "crew " : "") + (barcode.getVisibility() == View.VISIBLE ? "barcode " : "")
                + (employeeId.getVisibility() == View.VISIBLE ? "id" : "");
    }

    private static List<String> items(android.widget.Adapter adapter) {
        List<String> out = new ArrayList<>();
        // Each item becomes text through String.valueOf, and a null adapter gives an empty list.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) out.add(String.valueOf(adapter.getItem(i)));
        return out;
    }


    /** Taps Edit on the visible row of the employee list that shows this name. */
    private static void edit(Activity a, String name) {
        ListView list = view(a, "employee_list_id");
        // Unlike rows, this searches only the child views already laid out, so the row must be on
        // screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.tv_first_name)).getText() + " "
                    + ((TextView) row.findViewById(R.id.tv_last_name)).getText())) {
                row.findViewById(R.id.button_employee_id).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // The message lists every row name, so a failed lookup shows what the list held.
        throw new AssertionError(name + " not in " + rows(a));
    }

    /** Taps a button of the barcode dialog on screen. */
    private static void answer(String button) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The button id is resolved by name in the app's package, which is why callers pass names
        // such as button_yes as strings.
        dialog.findViewById(dialog.getContext().getResources().getIdentifier(button, "id", "com.peltalia.harvest")).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Harvester named(String firstName) {
        // Returns the first stored harvester with this first name, or null when none has it.
        for (Harvester h : DatabaseHelper.getInstance(app).getAllHarvesters(1, null))
            if (h.getFirstName().equals(firstName)) return h;
        return null;
    }

    private JsonElement openHarvestOnServer() {
        // Checked exceptions become AssertionError so that this can run inside a waitUntil
        // condition.
        try {
            return send("POST", "service/harvest/openHarvest", "{\"userId\":1,\"clientId\":1}");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private Harvester local(String barcode) {
        return DatabaseHelper.getInstance(app).getHarvesterByBarcode(barcode);
    }

    /** The stand-in's active harvester holding the barcode, or null. */
    private JsonObject server(String barcode) {
        try {
            // Fetches the active harvesters of client 1 and skips any entry that has no barcode
            // field.
            for (JsonElement e : (JsonArray) send("GET", "service/harvester/getHarvestersActive?clientId=1", null)) {
                JsonElement code = e.getAsJsonObject().get("barcode");
                if (code != null && barcode.equals(code.getAsString())) return e.getAsJsonObject();
            }
            return null;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private JsonElement send(String method, String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(backend.baseUrl() + path).openConnection();
        c.setRequestMethod(method);
        // Only calls that have a JSON body write one; GET calls pass null and send no body.
        if (json != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        // Any status other than 200 fails the test before the body is read, and the whole body is
        // then parsed as one JSON value.
        assertEquals(200, c.getResponseCode());
        return new JsonParser().parse(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }
}
