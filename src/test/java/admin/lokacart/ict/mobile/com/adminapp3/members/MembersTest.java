/*
 * Covers the members screen of the dashboard for an admin of lcshop: paged listing, refresh,
 * search, adding by number or from contacts, editing, deleting and changing groups. Each test
 * starts a StubServer, opens the list through openMembers, acts through views and dialogs, and
 * then reads the server's store to check what was written. Activities started by the dashboard are
 * built by hand from their intents, such as EditMemberActivity and ContactsPickerActivity. Their
 * results reach the dashboard only when a test passes them back with receiveResult. Ten-digit
 * numbers typed in are stored with a 91 prefix, which the member lookups rely on.
 */
package admin.lokacart.ict.mobile.com.adminapp3.members;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;

import admin.lokacart.ict.mobile.com.adminapp3.R;
import admin.lokacart.ict.mobile.com.adminapp3.TestSupport;
import admin.lokacart.ict.mobile.com.adminapp3.activity.DashboardActivity;
import admin.lokacart.ict.mobile.com.adminapp3.contact.ContactsPickerActivity;
import admin.lokacart.ict.mobile.com.adminapp3.membersactivity.EditMemberActivity;
import admin.lokacart.ict.mobile.com.adminapp3.util.Master;
import admin.lokacart.ict.mobile.com.adminapp3.util.SharedPreferenceConnector;
import stubserver.StubServer;

/** Members M1–M7 from the dashboard of a logged-in admin of "lcshop", against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class MembersTest {
    /**
     * A new server per test, so the members, organisations and groups that tests remove or add
     * start fresh each time.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The members card must be shown before it can be clicked; after the click the test waits for
     * at least one row, meaning the first page has arrived.
     */
    private DashboardActivity openMembers() {
        TestSupport.loginAs(server, "lcshop");
        DashboardActivity a = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        TestSupport.waitFor(() -> a.findViewById(R.id.card_view_members) != null && a.findViewById(R.id.card_view_members).isShown());
        a.findViewById(R.id.card_view_members).performClick();
        TestSupport.waitFor(() -> rows(a) > 0);
        return a;
    }

    /**
     * Counts zero while the list is missing, has no adapter or is not visible, so a wait cannot
     * pass on a hidden or unloaded list.
     */
    private static int rows(DashboardActivity a) {
        RecyclerView rv = a.findViewById(R.id.recycler_view_member);
        return rv == null || rv.getAdapter() == null || rv.getVisibility() != View.VISIBLE ? 0 : rv.getAdapter().getItemCount();
    }

    /**
     * SwipeRefreshLayout has no public call that fires its listener, so the private mListener
     * field is read by reflection and invoked directly; if that field name changes,
     * getDeclaredField throws NoSuchFieldException.
     */
    private static void refresh(DashboardActivity a) throws Exception {
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(a.findViewById(R.id.swipe_refresh_layout_member))).onRefresh();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Looks up an lcshop member by its stored number, which carries the 91 prefix; it returns null
     * when no member matches, which lets assertNull check deletions.
     */
    private Map<String, Object> member(String phone) {
        for (Map<String, Object> m : server.store.where("members", "abbr", "lcshop")) {
            if (phone.equals(m.get("phonenumber"))) return m;
        }
        return null;
    }

    /** Opens the member editor for list row position, as a tap on its card does. */
    private EditMemberActivity openMember(DashboardActivity a, int position) {
        RecyclerView rv = a.findViewById(R.id.recycler_view_member);
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        holder.itemView.findViewById(R.id.card_view_member).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(EditMemberActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(EditMemberActivity.class, intent).setup().get();
    }

    private static void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * The floating button opens the add-member dialog, which is then the latest dialog.
     */
    private static AlertDialog addMemberDialog(DashboardActivity a) {
        a.findViewById(R.id.fab).performClick();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    // M1
    @Test
    public void listLoadsPageByPageAndShowsTheEmptyState() throws Exception {
        DashboardActivity a = openMembers();
        // The first page holds 10 of lcshop's 12 members.
        assertEquals(10, rows(a));
        assertEquals(View.VISIBLE, a.findViewById(R.id.fab).getVisibility());

        ((RecyclerView) a.findViewById(R.id.recycler_view_member)).scrollBy(0, 20000);
        TestSupport.waitFor(() -> rows(a) == 12);

        // With no lcshop members left, a refresh shows the empty layout and hides the list.
        server.store.list("members").removeIf(m -> "lcshop".equals(m.get("abbr")));
        refresh(a);
        TestSupport.waitFor(() -> a.findViewById(R.id.noMembersLinearLayout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.findViewById(R.id.recycler_view_member).getVisibility());
    }

    // M1, error answer
    @Test
    public void serverErrorShowsTheNoDataView() throws Exception {
        DashboardActivity a = openMembers();
        // Removing the organisation makes the list request fail; the no-data view appears and the
        // add button is hidden.
        server.store.list("organizations").removeIf(o -> "lcshop".equals(o.get("abbr")));
        refresh(a);
        TestSupport.waitFor(() -> a.findViewById(R.id.relative_layout_no_data).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.findViewById(R.id.fab).getVisibility());
    }

    // M2, M6 (the delete made from search reaches the list through the host)
    @Test
    public void searchOpensTheMemberWhoIsThenDeleted() {
        DashboardActivity a = openMembers();
        MenuItem search = ((Toolbar) a.findViewById(R.id.toolbar)).getMenu().findItem(R.id.item_search);
        assertTrue(search.isVisible());
        a.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, search);
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("esh", false);
        ListView results = a.findViewById(R.id.list_view_search);
        assertEquals(2, results.getAdapter().getCount());
        assertEquals("esha", results.getAdapter().getItem(1));
        results.performItemClick(null, 1, 1);

        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        // The editor is started for a result with request code 2.
        assertEquals(2, started.requestCode);
        EditMemberActivity edit = Robolectric.buildActivity(EditMemberActivity.class, started.intent).setup().get();
        assertEquals("Esha", ((EditText) edit.findViewById(R.id.text_input_edit_text_member_first_name)).getText().toString());

        // Delete asks for confirmation; only the positive button removes the member.
        edit.findViewById(R.id.button_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(edit::isFinishing);
        assertEquals("Member removed", toast());
        assertNull(member("919800000105"));

        // Handing the editor's result back makes the dashboard drop the row, so the 10 loaded rows
        // become 9.
        shadowOf(a).receiveResult(started.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        TestSupport.idle();
        assertEquals(9, rows(a));
    }

    // M3
    @Test
    public void addMemberByMobileNumber() {
        DashboardActivity a = openMembers();
        AlertDialog dialog = addMemberDialog(a);
        ((EditText) dialog.findViewById(R.id.text_input_edit_text_member_mobile_number)).setText("9811122233");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> !dialog.isShowing());
        assertEquals("Member referred successfully", toast());
        assertEquals("pending", member("919811122233").get("status"));
    }

    @Test
    public void addMemberChecksTheNumberAndAnswers() {
        DashboardActivity a = openMembers();
        AlertDialog dialog = addMemberDialog(a);
        EditText number = dialog.findViewById(R.id.text_input_edit_text_member_mobile_number);
        // The checks run in turn: empty input, then length (98111 has five digits), then the
        // server's answers for an existing member and for an admin's number.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("Please enter a mobile number", toast());
        number.setText("98111");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("Please enter a valid 10 digit mobile number", toast());
        number.setText("9800000102");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> "Already a member".equals(toast()));
        number.setText("9876543211");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> "Admin accounts cannot be used on the consumer app".equals(toast()));
        // None of the rejected numbers closes the dialog or adds a member, so lcshop still has 12.
        assertTrue(dialog.isShowing());
        assertEquals(12, server.store.where("members", "abbr", "lcshop").size());
    }

    /** The phone's contacts as ContactsContract answers them. */
    public static class FakeContacts extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(projection);
            c.addRow(new Object[]{"1", "Ravi Kumar", "+91 98111 22233"});
            c.addRow(new Object[]{"2", "Sara Khan", "098222 33344"});
            c.addRow(new Object[]{"2", "Sara Khan", "9833344455"});
            c.addRow(new Object[]{"3", "Tom", "9844455566"});
            return c;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    // M4
    @Test
    public void inviteMembersFromContactsAfterThePermissionIsGranted() {
        DashboardActivity a = openMembers();
        AlertDialog dialog = addMemberDialog(a);
        dialog.findViewById(R.id.image_view_contact_picker).performClick();
        assertEquals(Manifest.permission.READ_CONTACTS, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        a.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_CONTACTS}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent picker = shadowOf(a).getNextStartedActivity();
        assertEquals(ContactsPickerActivity.class.getName(), picker.getComponent().getClassName());

        // The provider must be registered before the picker is built, because the picker reads the
        // contacts once it starts.
        Robolectric.setupContentProvider(FakeContacts.class, ContactsContract.AUTHORITY);
        ContactsPickerActivity p = Robolectric.buildActivity(ContactsPickerActivity.class, picker).setup().get();
        ListView list = p.findViewById(R.id.lst_contacts_chooser);
        // Four rows become three entries: the two rows with id 2 appear as one Sara Khan entry.
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 3);
        // The filter "ra" keeps Ravi Kumar and Sara Khan and drops Tom.
        type(p, R.id.txt_filter, "ra");
        assertEquals(2, list.getAdapter().getCount());
        // getView builds each row on demand; clicking its checkbox ticks that contact.
        for (int i = 0; i < 2; i++) {
            ((CheckBox) list.getAdapter().getView(i, null, list).findViewById(R.id.check_box_contact)).performClick();
        }
        p.findViewById(R.id.btn_done).performClick();
        TestSupport.waitFor(() -> "Member referred successfully".equals(toast()));
        // Numbers are normalised: "+91 98111 22233" becomes 919811122233, "098222 33344" becomes
        // 919822233344, and both of Sara Khan's numbers are added, while the filtered-out Tom is
        // not.
        assertNotNull(member("919811122233"));
        assertNotNull(member("919822233344"));
        assertNotNull(member("919833344455"));
        assertNull(member("919844455566"));
    }

    // M5
    @Test
    public void viewAndEditMember() {
        DashboardActivity a = openMembers();
        // Row 2's editor shows the number as "+91 9800000103"; fields stay disabled until Edit is
        // pressed.
        EditMemberActivity edit = openMember(a, 2);
        EditText email = edit.findViewById(R.id.text_input_edit_text_member_email);
        assertEquals("+91 9800000103", ((EditText) edit.findViewById(R.id.text_input_edit_text_member_mobile_number)).getText().toString());
        assertEquals("South", ((EditText) edit.findViewById(R.id.text_input_edit_text_member_group)).getText().toString());
        assertFalse(email.isEnabled());

        Button editButton = edit.findViewById(R.id.button_edit);
        // The Edit button turns into Save; the second click submits the changes.
        editButton.performClick();
        assertEquals("Save", editButton.getText().toString());
        email.setText("chitra.k@mail.example");
        type(edit, R.id.text_input_edit_text_member_address, "8 Temple Street, Pune");
        editButton.performClick();
        TestSupport.waitFor(() -> "Member details successfully updated".equals(toast()));
        assertEquals("chitra.k@mail.example", member("919800000103").get("email"));
        assertEquals("8 Temple Street, Pune", member("919800000103").get("address"));
        // Master.memberDetailsArrayList still has South for row 2 after the save, and the editor's
        // result code is 1.
        assertEquals("South", Master.memberDetailsArrayList.get(2).getGroupname());
        assertEquals(1, shadowOf(edit).getResultCode());
    }

    @Test
    public void editChecksTheFieldsAndTheServerAnswer() {
        DashboardActivity a = openMembers();
        EditMemberActivity edit = openMember(a, 0);
        Button save = edit.findViewById(R.id.button_edit);
        // The first click enters edit mode; saving with nothing changed is refused.
        save.performClick();
        save.performClick();
        assertEquals("There are no changes to save", toast());
        type(edit, R.id.text_input_edit_text_member_email, "anita@");
        save.performClick();
        assertEquals("Please enter a valid email ID", toast());
        type(edit, R.id.text_input_edit_text_member_email, "bharat.p@mail.example");
        type(edit, R.id.text_input_edit_text_member_pincode, "4110");
        save.performClick();
        assertEquals("Please enter a valid 6 digit pincode", toast());
        // The pincode is still 4110 here, yet the mandatory-fields toast appears, so the
        // empty-field check runs before the pincode check.
        type(edit, R.id.text_input_edit_text_member_last_name, "");
        save.performClick();
        assertEquals("All fields are mandatory", toast());
        type(edit, R.id.text_input_edit_text_member_last_name, "Deshmukh");
        type(edit, R.id.text_input_edit_text_member_pincode, "411001");
        save.performClick();
        // Another member already uses that email, so the server refuses the update and the stored
        // email is unchanged.
        TestSupport.waitFor(() -> "Email ID already exists".equals(toast()));
        assertEquals("anita.d@mail.example", member("919800000101").get("email"));
    }

    // M7
    @Test
    public void changeMemberGroupAndAddGroup() {
        DashboardActivity a = openMembers();
        EditMemberActivity edit = openMember(a, 0);
        // The group picker lists two groups; choosing position 1 sets groupId 3 and updates the
        // shared list to South for row 0.
        edit.findViewById(R.id.button_add_group).performClick();
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.lv_assignment_users) != null);
        Dialog picker = ShadowDialog.getLatestDialog();
        ListView groups = picker.findViewById(R.id.lv_assignment_users);
        assertEquals(2, groups.getAdapter().getCount());
        groups.performItemClick(null, 1, 1);
        TestSupport.waitFor(() -> "Group Change successfully".equals(toast()));
        assertEquals(3L, member("919800000101").get("groupId"));
        assertEquals("South", Master.memberDetailsArrayList.get(0).getGroupname());

        edit.findViewById(R.id.button_add_group).performClick();
        // The new picker is told apart from the first by identity, since getLatestDialog may still
        // return the old one.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != picker && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.button_add_group).performClick();
        AlertDialog add = (AlertDialog) ShadowDialog.getLatestDialog();
        // An empty name is refused on the client, "north" is refused by the server as an existing
        // group, and only "East" is added.
        add.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("Please enter a group name", toast());
        EditText name = add.findViewById(R.id.text_input_edit_text_product_type_name);
        name.setText("north");
        add.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> "Group already exists".equals(toast()));
        name.setText("East");
        add.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> "Group Add successfully".equals(toast()));
        assertNotNull(server.store.find("memberGroups", "name", "East"));
    }
}
