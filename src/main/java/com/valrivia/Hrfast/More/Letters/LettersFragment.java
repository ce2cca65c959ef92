/*
 * Lists the employee's letters and opens one on request. onCreateView sets up the toolbar and an
 * empty list. loadData then POSTs the logged-in user's ids and either swaps in a LettersAdapter
 * over the parsed LetterPojo rows or shows a message. The static requestStoragePermission needs
 * only an Activity, not this fragment. Once storage access is settled it leads to openLetter,
 * which replaces the activity's content with a LetterDetailFragment, or to a dialog that points to
 * the app's settings.
 */
package com.valrivia.Hrfast.More.Letters;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valrivia.Hrfast.R;
import com.valrivia.Hrfast.URLs;
import com.valrivia.Hrfast.login.LoginPojo;
import com.valrivia.Hrfast.util.VolleySingleton;
import com.afollestad.ason.Ason;
import com.afollestad.ason.AsonArray;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

/**
 * The employee's letters (URL_MY_LETTER), opened from the More tab. A row's icon opens the letter
 * in LetterDetailFragment through requestStoragePermission.
 */
public class LettersFragment extends Fragment {

    private RecyclerView recyclerView;
    GifImageView spin_kit;
    TextView search;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_letters, container, false);
        Toolbar toolbar = view.findViewById(R.id.base_toolbar1);
        TextView tv = view.findViewById(R.id.toolbar_tittle);
        tv.setText("Letters");
        ImageView toolbar_image = view.findViewById(R.id.toolbar_image);
        toolbar_image.setImageDrawable(getResources().getDrawable(R.drawable.ic_mail));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_left2);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        recyclerView = view.findViewById(R.id.recycler_view);
        spin_kit = view.findViewById(R.id.spin_kit);
        search = view.findViewById(R.id.search);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // An empty adapter is attached at once so the list has one before the reply arrives;
        // loadData replaces it.
        recyclerView.setAdapter(new LettersAdapter(new ArrayList<LetterPojo>(), getActivity()));
        loadData();
        return view;
    }

    /**
     * Status "1" with entries shows them; an empty list or any other status shows "No Record
     * Found".
     */
    public void loadData() {
        // The list and the message are both hidden while the spinner shows, so a repeated load
        // never leaves an earlier result on screen.
        recyclerView.setVisibility(View.GONE);
        search.setVisibility(View.GONE);
        spin_kit.setVisibility(View.VISIBLE);
        // ROOT_URL is the organisation's server address that the login put into URLs.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URLs.ROOT_URL + URLs.URL_MY_LETTER,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("@letters_response", response);
                        // Hidden before parsing, so the spinner also goes away when parsing fails.
                        spin_kit.setVisibility(View.GONE);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String status = jsonObject.getString("status");
                            // Data is read only for status "1". If that reply has no Data key,
                            // getJSONArray throws, and the catch shows the same "No Record Found"
                            // message.
                            JSONArray jsonArray = status.equals("1") ? jsonObject.getJSONArray("Data") : null;
                            if (jsonArray != null && jsonArray.length() > 0) {
                                // Ason fills each LetterPojo by matching its field names to the
                                // row's keys. A new adapter replaces the old one rather than
                                // updating it.
                                List<LetterPojo> result = Ason.deserializeList(new AsonArray(jsonArray.toString()), LetterPojo.class);
                                recyclerView.setAdapter(new LettersAdapter(result, getActivity()));
                                recyclerView.setVisibility(View.VISIBLE);
                            } else {
                                search.setText("No Record Found");
                                search.setVisibility(View.VISIBLE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            search.setText("No Record Found");
                            search.setVisibility(View.VISIBLE);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only the spinner is hidden, so after a network failure neither the list nor the
                // message is shown.
                spin_kit.setVisibility(View.GONE);
            }
        }) {
            // Called on Volley's thread, so a Realm instance is opened there.
            @Override
            protected Map<String, String> getParams() {
                // Reads the stored login row. Its values are plain strings put into the map before
                // the instance is closed.
                Realm realm = Realm.getDefaultInstance();
                LoginPojo pojo = realm.where(LoginPojo.class).findFirst();
                Map<String, String> params = new HashMap<>();
                params.put("org_id", pojo.getOrg_id());
                params.put("com_id", pojo.getCom_id());
                params.put("emp_id", pojo.getId());
                realm.close();
                Log.d("@lettersParams", String.valueOf(params));
                return params;
            }
        };
        VolleySingleton.getInstance(getContext()).addToRequestQueue(stringRequest);
    }

    /**
     * Opens the letter once storage may be used: at once on API 33 and above, else after READ and
     * WRITE_EXTERNAL_STORAGE are both granted. A permanent denial offers the settings instead.
     */
    public static void requestStoragePermission(final Activity activity, final String letterdata, final String type) {
        // READ and WRITE_EXTERNAL_STORAGE no longer take effect from API 33 on, so no request is
        // made there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            openLetter(activity, letterdata, type);
            return;
        }
        // onSameThread delivers the listener calls on the thread that called check, so
        // openLetter's fragment transaction runs on the caller's thread.
        Dexter.withActivity(activity)
                .withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        // The two checks are independent. All granted opens the letter, and any
                        // permanent denial shows the dialog. A plain denial does neither, so the
                        // next tap asks again.
                        if (report.areAllPermissionsGranted()) {
                            openLetter(activity, letterdata, type);
                        }
                        if (report.isAnyPermissionPermanentlyDenied()) {
                            showSettingsDialog(activity);
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // No rationale is shown; the request goes straight on to the system
                        // prompt.
                        token.continuePermissionRequest();
                    }
                }).withErrorListener(new PermissionRequestErrorListener() {
            // Dexter errors are dropped, and the tap then has no effect.
            @Override
            public void onError(DexterError error) {
            }
        }).onSameThread().check();
    }

    /**
     * Same container and back-stack handling as the More screens, so Back returns to the list.
     */
    private static void openLetter(Activity activity, String letterdata, String type) {
        // The letter's title and HTML content go in as the letter_type and letter_content
        // arguments.
        LetterDetailFragment fragment = new LetterDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("letter_type", type);
        bundle.putString("letter_content", letterdata);
        fragment.setArguments(bundle);
        // The cast requires the caller to pass a FragmentActivity; any other Activity fails here.
        FragmentTransaction ft = ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.activity_content1, fragment);
        ft.addToBackStack("LetterDetail");
        ft.commit();
    }

    private static void showSettingsDialog(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Need Permissions");
        builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.");
        builder.setPositiveButton("GOTO SETTINGS", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog is dismissed before leaving the app, so it is gone on return.
                dialog.cancel();
                // Opens this app's own details page, where the denied permissions can be granted;
                // the package URI selects the app.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                activity.startActivity(intent);
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }
}
