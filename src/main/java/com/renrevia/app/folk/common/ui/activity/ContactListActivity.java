/*
 * Lists the phone's contacts under sticky initial-letter headers. onInit sets up the list, then
 * either loads at once or asks for the contacts permission, and the permission answer can also
 * trigger the load. load reads each name and number from the contacts provider and posts them with
 * the session id. It then gives every entry the server returns an initial letter and sorts by it
 * before handing the list to the adapter.
 */
package com.renrevia.app.folk.common.ui.activity;

import android.Manifest;
import android.database.Cursor;
import android.icu.text.Transliterator;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.marshalchen.ultimaterecyclerview.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.renrevia.app.folk.common.R;
import com.renrevia.app.folk.common.bean.ContactListBeanDetail;
import com.renrevia.app.folk.common.net.Api;
import com.renrevia.app.folk.common.net.MyCallback;
import com.renrevia.app.folk.common.net.UserBiz;
import com.renrevia.app.folk.common.net.param.ContactListParam;
import com.renrevia.app.folk.common.net.result.user.ContactListResult;
import com.renrevia.app.folk.common.ui.view.quicksidebar.adapter.CityListWithHeadersAdapter;
import com.renrevia.app.folk.common.utils.MyToastUtils;
import com.renrevia.app.folk.common.utils.Utils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import retrofit2.Call;

/**
 * The phone's contacts under their initial letters, each marked as a friend, an app user to add,
 * or someone to invite (CityListWithHeadersAdapter). The server tells which numbers are app users.
 */
@EActivity(resName = "activity_contact_list")
public class ContactListActivity extends BaseActivity {

    /**
     * The one permission load needs; it is requested only when not already held.
     */
    private static final String[] PERMISSION_CONTACTS = {Manifest.permission.READ_CONTACTS};

    /** The server's calls, for the adapter's requests. */
    public static UserBiz userBiz = Api.userBiz();

    @ViewById(resName = "recyclerView")
    RecyclerView mRecyclerView;

    private CityListWithHeadersAdapter mAdapter;

    @AfterViews
    void onInit() {
        setTitleText(R.string.screen_contact_list);
        mAdapter = new CityListWithHeadersAdapter(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new StickyRecyclerHeadersDecoration(mAdapter));
        if (hasPermission(this, PERMISSION_CONTACTS)) {
            load();
        } else {
            // The answer arrives in onRequestPermissionsResult, which does not check this request
            // code 1.
            ActivityCompat.requestPermissions(this, PERMISSION_CONTACTS, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Checks the permission itself rather than grantResults, so a refusal just leaves the list
        // empty.
        if (hasPermission(this, PERMISSION_CONTACTS)) {
            load();
        }
    }

    /** Sends the phone's contacts to the server and lists its answer by initial letter. */
    private void load() {
        List<ContactListBeanDetail> contacts = new ArrayList<>();
        // Reads every phone row's display name and number; with a null cursor nothing is
        // collected, but the request still goes out.
        Cursor cursor = getContentResolver().query(Phone.CONTENT_URI, new String[]{Phone.DISPLAY_NAME, Phone.NUMBER}, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Spaces are stripped from numbers, so "12 34 56" is sent as "123456".
                contacts.add(new ContactListBeanDetail(cursor.getString(0), cursor.getString(1).replace(" ", "")));
            }
            cursor.close();
        }
        // The loading indicator is closed in afterRequest.
        showLoading("");
        // The list shown is whatever the server returns for these contacts, not the local rows
        // themselves.
        Call<ContactListResult> call = userBiz.contactList(new ContactListParam(myPrefs.sessionId().get(), contacts));
        call.enqueue(new MyCallback<ContactListResult>(this, call) {
            @Override
            public void onSuccessRequest(ContactListResult result) {
                // Any status other than 1 shows the server's message and leaves the list as it
                // was.
                if (result.getStatus() != 1) {
                    MyToastUtils.showToast(result.getMsg());
                    return;
                }
                List<ContactListBeanDetail> list = result.getData().getList();
                // Converts Han characters to Latin and then strips accents, so Chinese names get
                // their pinyin initial.
                Transliterator latin = Transliterator.getInstance("Han-Latin; Latin-ASCII");
                for (ContactListBeanDetail item : list) {
                    // A null name counts as empty and files under "#"; "张三" becomes "zhang san"
                    // and files under Z, and "Émile" files under E.
                    String name = latin.transliterate(item.getName() == null ? "" : item.getName().trim());
                    char first = name.isEmpty() ? '#' : Character.toUpperCase(name.charAt(0));
                    // Anything outside A to Z, such as the 3 in "3M", becomes "#". The sort then
                    // swaps "#" for "[", which follows "Z" in character order. List.sort is
                    // stable, so entries within one letter keep the server's order.
                    item.setInitialLetter(first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#");
                }
                // A to Z, then # (the names that start with no letter)
                list.sort(Comparator.comparing(item -> item.getInitialLetter().replace("#", "[")));
                mAdapter.setItems(list);
            }

            @Override
            public void afterRequest() {
                closeLoading();
            }

            @Override
            public void onFailureRequest(Call<ContactListResult> call, Throwable t) {
                // A failed request shows an error toast and leaves the list unchanged.
                Utils.showErrorToast(t);
            }
        });
    }
}
