/*
 * Tests the contact list screen, which lists the phone's address book. PhoneBook, registered under
 * the contacts authority, answers every query with the same four rows. open walks the app's own
 * path from the Home tab's add button through the add-friend screen, building each activity from
 * the intent the last one started, and grants the contacts permission only when asked to. The
 * tests then check the letter sections, which rows show invite, added or add, the friend request
 * sent to the backend, the SMS invitation, and what happens without permission.
 */
package com.renrevia.app.folk.common.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.renrevia.app.folk.common.R;
import com.renrevia.app.folk.common.TestBackend;
import com.renrevia.app.folk.common.ui.view.quicksidebar.adapter.CityListWithHeadersAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ContactListActivityTest {

    /** The phone's address book (a stand-in for the contacts provider). */
    public static class PhoneBook extends ContentProvider {

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // MatrixCursor uses the caller's projection as its column names, so the rows below
            // only fit a projection of two columns, name then number.
            MatrixCursor cursor = new MatrixCursor(projection);
            // This number contains spaces, yet the tests treat the contact as the registered user
            // 1004, so the app must match numbers with the spaces ignored.
            cursor.addRow(new Object[]{"赵建国", "138 0000 0004"});
            cursor.addRow(new Object[]{"李村长", "13800000002"});
            cursor.addRow(new Object[]{"Bob", "13912345678"});
            cursor.addRow(new Object[]{"张晓明", "13800000001"});
            return cursor;
        }

        /**
         * Only query is used; the other provider calls do nothing and return null or 0.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Home tab → + → 添加好友 → 手机通讯录, as the app opens the contact list. */
    private static ContactListActivity open(boolean allowed) throws Exception {
        // Registered before the screen is built so its query reaches PhoneBook.
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        if (allowed) {
            // Without the grant the screen requests the permission instead of reading contacts.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        }
        MyMainActivity main = Robolectric.buildActivity(MyMainActivity_.class, TestBackend.signIn("13800000001", "123456")).setup().get();
        // Settles before clearing, so the intents started while loading are dropped.
        TestBackend.settle();
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.iv_add).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_add)).performItemClick(null, 0, 0);
        Activity add = Robolectric.buildActivity(FriendApplyActivityParent_.class, shadowOf(main).getNextStartedActivity()).setup().get();
        add.findViewById(R.id.tv_phone_contacts).performClick();
        return Robolectric.buildActivity(ContactListActivity_.class, shadowOf(add).getNextStartedActivity()).setup().get();
    }

    private static View row(ContactListActivity screen, int position) {
        RecyclerView list = screen.mRecyclerView;
        // Robolectric runs no layout pass, so the list is laid out by hand; 1080 by 1920 fits all
        // four rows, so the child index equals the adapter position.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(position);
    }

    private static String text(View row, int id) {
        View view = row.findViewById(id);
        // Returns null for a hidden view, so tests can tell which of the add, added and invite
        // labels a row shows.
        return view.getVisibility() == View.VISIBLE ? ((TextView) view).getText().toString() : null;
    }

    @Test
    public void listsThePhonesContactsUnderTheirLettersAsFriendsUsersOrOthers() throws Exception {
        ContactListActivity screen = open(true);
        CityListWithHeadersAdapter adapter = (CityListWithHeadersAdapter) screen.mRecyclerView.getAdapter();
        // All four contacts are listed once the backend has said which of them are users and
        // friends.
        TestBackend.waitFor(() -> adapter.getItemCount() == 4);
        // Rows are sorted by letter, and the Latin name comes first.
        assertEquals("Bob", adapter.getItem(0).getName());
        // Header ids are the section letters; rows 1 and 2 fall under L and Z.
        assertEquals('L', adapter.getHeaderId(1));
        assertEquals('Z', adapter.getHeaderId(2));
        // A contact who does not use the app shows its number in this view together with the
        // invite label.
        assertEquals("13912345678", text(row(screen, 0), R.id.tv_app_name));
        assertEquals("邀请", text(row(screen, 0), R.id.tv_invite));
        // Row 1 is already a friend.
        assertEquals("已添加", text(row(screen, 1), R.id.tv_added));
        assertEquals("添加", text(row(screen, 2), R.id.tv_add));
        assertEquals("赵建国", text(row(screen, 2), R.id.tv_app_name));
        // The signed-in user's own number shows as self and has no add label.
        assertEquals("我", text(row(screen, 3), R.id.tv_contact_name));
        assertEquals(null, text(row(screen, 3), R.id.tv_add));

        row(screen, 1).performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(ContactDetailActivity_.class.getName(), detail.getComponent().getClassName());
        // Tapping a friend opens the contact detail for that friend's user id, 1002.
        assertEquals(1002L, detail.getLongExtra("contactUserID", 0));
    }

    @Test
    public void asksAUserToBeFriendsAndInvitesTheOthers() throws Exception {
        ContactListActivity screen = open(true);
        TestBackend.waitFor(() -> screen.mRecyclerView.getAdapter().getItemCount() == 4);
        // Row 2's add label opens the friend request dialog.
        row(screen, 2).findViewById(R.id.tv_add).performClick();
        Dialog apply = ShadowDialog.getLatestDialog();
        // The hint is built from the signed-in user's name.
        assertEquals("您好，我是张晓明～", ((TextView) apply.findViewById(R.id.et_content)).getHint().toString());
        apply.findViewById(R.id.tv_confirm).performClick();
        TestBackend.waitFor(() -> "发送请求成功".equals(ShadowToast.getTextOfLatestToast()));
        // Reads the first stored friend request and checks it went to user 1004 with the hint as
        // its text.
        JsonElement sent = TestBackend.start().store().list("friendApplies").get(0);
        assertEquals(1004, sent.getAsJsonObject().get("receiveUserId").getAsLong());
        assertEquals("您好，我是张晓明～", sent.getAsJsonObject().get("content").getAsString());

        // Tapping the row of someone not using the app asks whether to invite them.
        row(screen, 0).performClick();
        Dialog invite = ShadowDialog.getLatestDialog();
        assertEquals("请确认是否邀请用户使用易都一家亲", ((TextView) invite.findViewById(R.id.tv_dialog_title)).getText().toString());
        invite.findViewById(R.id.tv_dialog_right).performClick();
        Intent sms = shadowOf(screen).getNextStartedActivity();
        // The invitation is an SMS to the contact's number whose body starts with the signed-in
        // user's name.
        assertEquals("smsto:13912345678", sms.getDataString());
        assertTrue(sms.getStringExtra("sms_body").startsWith("张晓明邀请您使用易都一家亲"));
    }

    @Test
    public void withoutAccessToTheContactsItAsksAndListsNothing() throws Exception {
        ContactListActivity screen = open(false);
        // The screen asks for READ_CONTACTS first.
        assertEquals(Manifest.permission.READ_CONTACTS, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
        TestBackend.settle();
        // While the request is unanswered nothing is read, so the list stays empty.
        assertEquals(0, screen.mRecyclerView.getAdapter().getItemCount());
    }
}
