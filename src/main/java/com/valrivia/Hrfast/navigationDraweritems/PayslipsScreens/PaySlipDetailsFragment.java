/*
 * Loads one employee's payslip for a date range from a server, lays it out on screen, and can save
 * the rendered screen as a one-page A4 PDF. onCreateView reads the title and dates from the
 * arguments, sets up the toolbar and a download folder, and binds the annotated views;
 * onActivityCreated then calls loadData, which posts the stored login ids with the dates and fills
 * the text views and the earnings, deduction, reimbursement and totals rows. The download icon
 * leads to a storage permission check below API 33, then a five-second delay, a bitmap capture of
 * the scroll content, an iText PDF write, and a custom Snackbar that can open the file. The title
 * and the folder are fields shared by setup, the request and the PDF writer.
 */
package com.valrivia.Hrfast.navigationDraweritems.PayslipsScreens;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.valrivia.Hrfast.R;
import com.valrivia.Hrfast.URLs;
import com.valrivia.Hrfast.login.LoginPojo;
import com.valrivia.Hrfast.util.VolleySingleton;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;
import com.itextpdf.text.BadElementException;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.pdf.PdfWriter;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import io.realm.Realm;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

/**
 * Fragment whose state flows from arguments and Realm login data into a network request, then into
 * views, then into a bitmap and a PDF file; tittle, fdate and tdate are read once in onCreateView
 * and reused by loadData and generatepdf.
 */
public class PaySlipDetailsFragment extends Fragment {

    @BindView(R.id.logo_image)
    ImageView logoImage;
    /**
     * Not bound by ButterKnife; it is looked up by hand in onCreateView. It is the download
     * action, hidden while data loads and again once a PDF write starts.
     */
    ImageView toolbar_edit;
    @BindView(R.id.com_name)
    TextView comName;
    @BindView(R.id.com_add)
    TextView comAdd;
    @BindView(R.id.month)
    TextView month;
    @BindView(R.id.emp_name)
    TextView empName;
    @BindView(R.id.designation_type)
    TextView designationType;
    @BindView(R.id.leave_balance)
    TextView leaveBalance;
    @BindView(R.id.id)
    TextView id;
    @BindView(R.id.emp_doj)
    TextView empDoj;
    @BindView(R.id.loc_name)
    TextView locName;
    @BindView(R.id.month_days)
    TextView monthDays;
    @BindView(R.id.textmsg)
    TextView textmsg;
    @BindView(R.id.emp_present_days)
    TextView empPresentDays;
    @BindView(R.id.emp_week_off)
    TextView empWeekOff;
    @BindView(R.id.emp_comp_off)
    TextView empCompOff;
    @BindView(R.id.paid_leaves)
    TextView paidLeaves;
    @BindView(R.id.emp_absent_day)
    TextView empAbsentDay;
    @BindView(R.id.emp_latemark_deduction)
    TextView empLatemarkDeduction;
    @BindView(R.id.emp_actual_payable)
    TextView empActualPayable;
    @BindView(R.id.preparedmsg)
    TextView preparedmsg;
    @BindView(R.id.note1msg)
    TextView note1msg;
    @BindView(R.id.total_table)
    LinearLayout totalTable;
    @BindView(R.id.earning_table)
    LinearLayout earningTable;
    @BindView(R.id.deduction_table)
    LinearLayout deductionTable;
    @BindView(R.id.reimbursment_table)
    LinearLayout reimbursmentTable;
    Unbinder unbinder;
    TextView search;
    @BindView(R.id.bank_off)
    TextView bankOff;
    /**
     * Loading indicator: shown when loadData starts and hidden by every response or error path.
     */
    public GifImageView spin_kit;

    RelativeLayout bg_screen;
    ScrollView  mainScreen;
    /**
     * Set once in onCreateView to a subfolder of the app's external Downloads directory; every PDF
     * from generatepdf is written here.
     */
    File pdfFolder;

    /**
     * Filled from the arguments bundle; tittle feeds the toolbar text and the PDF file name, fdate
     * and tdate are sent as request parameters. With no bundle they stay null.
     */
    String fdate,tdate,tittle;
    public PaySlipDetailsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pay_slip_details, container, false);

        Toolbar toolbar = view.findViewById(R.id.base_toolbar1);
        TextView tittle1 = view.findViewById(R.id.toolbar_tittle);
        ImageView logo = view.findViewById(R.id.toolbar_image);
        toolbar_edit = view.findViewById(R.id.toolbar_edit);
        logo.setImageDrawable(getResources().getDrawable(R.drawable.ic_payslip));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_left2);
        toolbar_edit.setVisibility(View.VISIBLE);
        toolbar_edit.setImageDrawable(getResources().getDrawable(R.drawable.ic_icon_download));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        mainScreen = view.findViewById(R.id.mainScreen);
        spin_kit = view.findViewById(R.id.spin_kit);
        search = view.findViewById(R.id.search);
        bg_screen = view.findViewById(R.id.bg_screen);

        if (getArguments() != null){
            tittle = getArguments().getString("tittle");
            fdate = getArguments().getString("fdate");
            tdate = getArguments().getString("tdate");

        }
        // For a tittle of "March" the toolbar reads "March Payslip"; an empty title leaves the
        // layout's own text.
        if (!tittle.isEmpty()) {
            tittle1.setText(tittle+" Payslip");
        }

        toolbar_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestStoragePermission(toolbar_edit);
            }
        });

        // getExternalFilesDir returns an app-specific directory, and mkdirs also creates any
        // missing parent directories; nothing else re-creates the folder later.
        pdfFolder = new File(getActivity().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "MSQUARE_Downloads");


        if (!pdfFolder.exists()) {
            pdfFolder.mkdirs();
            Log.i("Created", "Pdf Directory created");
        }

        // The @BindView fields are null until this call, so the code above uses findViewById for
        // the views it needs right away; loadData runs later from onActivityCreated, when binding
        // is done.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * On API 33 and up the PDF is generated with no runtime request. Below that, Dexter asks for
     * read and write external storage; generation runs only if both are granted. The two checks
     * are separate, so a mix of granted and permanently denied shows only the settings dialog, and
     * a plain denial does nothing.
     */
    private void requestStoragePermission(ImageView toolbar_edit) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) { // where TIRAMISU is 33
            generatePdfDirectly(toolbar_edit);
        } else {
            Dexter.withActivity(getActivity())
                    .withPermissions(
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .withListener(new MultiplePermissionsListener() {
                        @Override
                        public void onPermissionsChecked(MultiplePermissionsReport report) {
                            if (report.areAllPermissionsGranted()) {
                                generatePdfDirectly(toolbar_edit);
                            }
                            if (report.isAnyPermissionPermanentlyDenied()) {
                                showSettingsDialog();
                            }
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                            // Continues straight to the system prompt without showing a custom
                            // rationale first.
                            token.continuePermissionRequest();
                        }
                    }).withErrorListener(new PermissionRequestErrorListener() {
                // Errors are ignored, so a Dexter failure ends silently with no PDF and no dialog.
                @Override
                public void onError(DexterError error) {
                    // Can be used if something was wrong during permission checking
                }
            }).onSameThread()
                    .check();
        }
    }

    /**
     * Shows a progress dialog, then after 5000 ms captures the scroll content. The one-element
     * array lets the anonymous Runnable store the bitmap, since it cannot assign a local variable.
     * With a zero-sized child no bitmap is made and the dialog is simply dismissed; otherwise the
     * icon is disabled and generatepdf takes over, including dismissing the dialog.
     */
    private void generatePdfDirectly(ImageView toolbar_edit) {
        Bitmap[] bitmapHolder = {null};
        SweetAlertDialog pDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
        pDialog.setTitleText("Saving PDF");
        pDialog.setContentText("Please Wait...");
        pDialog.setCancelable(false);
        pDialog.showCancelButton(false);
        pDialog.show();
        // With the confirm button gone and setCancelable(false), the user cannot close the dialog;
        // only code dismisses it.
        pDialog.findViewById(R.id.confirm_button).setVisibility(View.GONE);

        // A Handler built without a Looper uses the calling thread's Looper, so the capture runs
        // on the same thread as the click or permission callback that started it.
        new android.os.Handler().postDelayed(
                new Runnable() {
                    public void run() {
                        // Sizes come from the ScrollView's only child, so the bitmap covers the
                        // whole scrollable content rather than the visible part; a child of 1080
                        // by 4200 gives a 1080 by 4200 bitmap.
                        if (mainScreen.getChildAt(0).getHeight() > 0 && mainScreen.getChildAt(0).getWidth() > 0) {
                            // Arguments go in height-then-width order to match getBitmapFromView's
                            // parameters.
                            bitmapHolder[0] = getBitmapFromView(mainScreen, mainScreen.getChildAt(0).getHeight(), mainScreen.getChildAt(0).getWidth());
                        }

                        if (bitmapHolder[0] != null) {
                            toolbar_edit.setEnabled(false);
                            toolbar_edit.setClickable(false);
                            generatepdf(bitmapHolder[0],toolbar_edit,pDialog);
                        } else {
                            pDialog.dismiss();
                        }
                    }
                },
                5000);

    }

    /**
     * Shown only after a permanent denial; the positive button closes the dialog and then opens
     * the app's system settings, the negative one just closes it.
     */
    private void showSettingsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Need Permissions");
        builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.");
        builder.setPositiveButton("GOTO SETTINGS", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                openSettings();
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

    /**
     * Opens the system app-details screen for the package named in the Uri, where the user can
     * grant the storage permissions by hand.
     */
    private void openSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", "com.valrivia.Hrfast", null);
        intent.setData(uri);
        startActivityForResult(intent, 101);
    }

    /**
     * Runs after onCreateView has bound the views, so loadData can use every field; it fires once
     * for each view that is created.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadData();
    }

    /**
     * Allocates an ARGB_8888 bitmap, four bytes per pixel, so 1080 by 4200 takes about 18 MB. The
     * view's background is painted first, or plain white when it has none, so transparent areas
     * come out white in the PNG and PDF; view.draw then renders the view and its children on top.
     */
    private Bitmap getBitmapFromView(View view, int totalHeight, int totalWidth) {
        Bitmap returnedBitmap = Bitmap.createBitmap(totalWidth, totalHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null) {
            bgDrawable.draw(canvas);
        } else {
            canvas.drawColor(Color.WHITE);
        }
        view.draw(canvas);
        return returnedBitmap;
    }

    /**
     * Hides the content, the message and the download icon and shows the spinner before queuing a
     * form POST; Volley calls getParams for the body and delivers the response or error back on
     * the main thread.
     */
    public void loadData() {
        mainScreen.setVisibility(View.GONE);
        search.setVisibility(View.GONE);
        spin_kit.setVisibility(View.VISIBLE);
        toolbar_edit.setVisibility(View.GONE);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, URLs.ROOT_URL + URLs.URL_PAYSLIP_DATA,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Any answer that arrives while attached hides the spinner and shows the
                        // download icon again, including the "not generated" case.
                        if (getActivity() == null) {
                            return;
                        }
                        Log.d("@payslip_list_data", response);
                        spin_kit.setVisibility(View.GONE);
                        toolbar_edit.setVisibility(View.VISIBLE);
                        try {
                            JSONObject obj = new JSONObject(response);
                            // Only status "1" with a non-empty data array shows the payslip, and
                            // only its first element is read; any other status or an empty array
                            // shows the "not generated" message instead.
                            if (obj.getString("status").equals("1")) {
                                JSONArray mArrayData = obj.getJSONArray("data");
                                if (mArrayData != null && mArrayData.length() > 0) {
                                    mainScreen.setVisibility(View.VISIBLE);
                                    JSONObject mObjData = mArrayData.getJSONObject(0);
                                    // The logo URL string is built inside the try, before
                                    // realm.close(), because a Realm object read from a closed
                                    // instance can no longer be used.
                                    Realm realm = Realm.getDefaultInstance();
                                    String image;
                                    try {
                                        LoginPojo data = realm.where(LoginPojo.class).findFirst();
                                        // The three parts are joined with no separator, so
                                        // UPLOADS_URL must end in a slash and the company name
                                        // must carry whatever path separator the server expects.
                                        image = URLs.UPLOADS_URL + data.getCom_name() + data.getLogo_image();
                                    } finally {
                                        realm.close();
                                    }
                                    // Spaces are handled two ways: when the URL contains this
                                    // marker text, "a b.png" becomes "a%20b.png"; otherwise it
                                    // becomes "a-b.png".
                                    if(image.contains("autobahn")){
                                        Glide.with(getActivity()).load(image.replaceAll(" ", "%20")).into(logoImage);
                                    }else {
                                        Glide.with(getActivity()).load(image.replaceAll(" ", "-")).into(logoImage);
                                    }
                                    // JSONObject.get throws JSONException for a missing key, which
                                    // jumps to the catch and skips every later field and all table
                                    // rows; a JSON null is printed as the text "null".
                                    empName.setText(mObjData.get("emp_name").toString());
                                    comName.setText(mObjData.get("com_name").toString());
                                    comAdd.setText(mObjData.get("com_add").toString());
                                    id.setText("Emp Code: " + mObjData.get("id").toString());
                                    empDoj.setText("DOJ: " + mObjData.get("emp_doj").toString());
                                    locName.setText("Branch: " + mObjData.get("loc_name").toString());
                                    designationType.setText(mObjData.get("designation_type").toString());
                                    monthDays.setText("Month Days: "+mObjData.get("month_days").toString());
                                    empPresentDays.setText("Present Days: "+mObjData.get("emp_present_days").toString());
                                    empWeekOff.setText("Week Off: "+mObjData.get("emp_week_off").toString());
                                    empCompOff.setText("Comp Off: "+mObjData.get("emp_comp_off").toString());
                                    // With PL 2, CL 1 and SL 0 this shows "Paid Leaves: \n PL:2,
                                    // CL:1,   SL:0", with the leave counts on a second line.
                                    paidLeaves.setText("Paid Leaves: \n PL:"+mObjData.get("emp_pl").toString()+",   CL:"+mObjData.get("emp_cl").toString()+",   SL:"+mObjData.get("emp_sl").toString());
                                    empAbsentDay.setText("Absent: "+mObjData.get("emp_absent_day").toString());
                                    empLatemarkDeduction.setText("Latemark Deduction: "+mObjData.get("emp_latemark_deduction").toString());
                                    empActualPayable.setText("Payable Days: "+mObjData.get("emp_actual_payable").toString());
                                    textmsg.setText(mObjData.get("textmsg").toString());
                                    month.setText(mObjData.get("titlemsg").toString());
                                    bankOff.setText("Bank Off: "+mObjData.get("emp_public_holiday").toString());
                                    preparedmsg.setText(mObjData.get("preparedmsg").toString());
                                    note1msg.setText(mObjData.get("note1msg").toString());
                                    // An empty leave_balance string hides the view, so no blank
                                    // line is left in the layout.
                                    if (!mObjData.get("leave_balance").toString().isEmpty()) {
                                        leaveBalance.setVisibility(View.VISIBLE);
                                        leaveBalance.setText(mObjData.get("leave_balance").toString());
                                    }else {
                                        leaveBalance.setVisibility(View.GONE);
                                    }

                                    // All four keys must exist and hold arrays, because
                                    // getJSONArray throws otherwise and no rows are built. Rows
                                    // are appended with addView and never cleared, so every load
                                    // adds to what the tables already hold.
                                    JSONArray mArrayEarning = mObjData.getJSONArray("earnings");
                                    JSONArray mArrayDeduction = mObjData.getJSONArray("deduction");
                                    JSONArray mArrayTotal = mObjData.getJSONArray("other");
                                    JSONArray mArraysreimbursment = mObjData.getJSONArray("reimbursment");
                                    if (mArrayEarning != null && mArrayEarning.length() > 0) {
                                        earn_deduc_table(mArrayEarning, "earnings");
                                    }
                                    if (mArrayDeduction != null && mArrayDeduction.length() > 0) {
                                        earn_deduc_table(mArrayDeduction, "deduction");
                                    }
                                    // Only the reimbursement table has its visibility switched
                                    // here; the other tables keep the visibility set in the
                                    // layout.
                                    if (mArraysreimbursment != null && mArraysreimbursment.length() > 0) {
                                        reimbursmentTable.setVisibility(View.VISIBLE);
                                        earn_deduc_table(mArraysreimbursment, "reimbursment");
                                    }
                                    if (mArrayTotal != null && mArrayTotal.length() > 0) {
                                        lst_total(mArrayTotal);
                                    }
                                } else {
                                    mainScreen.setVisibility(View.GONE);
                                    search.setText("Payslip Not Generated yet");
                                    search.setVisibility(View.VISIBLE);

                                }
                            } else {
                                mainScreen.setVisibility(View.GONE);
                                search.setText("Payslip Not Generated yet");
                                search.setVisibility(View.VISIBLE);

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // If the JSON is malformed, the content and the "not generated"
                            // message both stay hidden, leaving only the toolbar, whose download
                            // icon is already visible again.
                            spin_kit.setVisibility(View.GONE);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network or HTTP error only the spinner is hidden; the content, the
                        // message and the download icon all stay hidden.
                        spin_kit.setVisibility(View.GONE);
                    }
                }) {
            // Volley calls this from its network thread when it builds the request body, so a
            // separate Realm instance is opened and closed here rather than reusing one from the
            // main thread.
            @Override
            protected Map<String, String> getParams() {
                Realm realm = Realm.getDefaultInstance();
                Map<String, String> getData = new HashMap<>();
                try {
                    LoginPojo data = realm.where(LoginPojo.class).findFirst();
                    getData.put("com_id", data.getCom_id());
                    getData.put("org_id", data.getOrg_id());
                    getData.put("emp_id", data.getId());
                } finally {
                    realm.close();
                }
                getData.put("fdate", fdate);
                getData.put("tdate", tdate);
                Log.e("@payslipdataUrl",URLs.ROOT_URL+URLs.URL_PAYSLIP_DATA);
                Log.e("@payslipdataParams", String.valueOf(getData));
                return getData;
            }
        };

        // Queuing is the last step; the listeners above are the only places that change the UI
        // after this.
        VolleySingleton.getInstance(getContext()).addToRequestQueue(stringRequest);
    }

    /**
     * Adds one bold 13sp row per entry to the totals table, with the name on the left and the
     * value centred. Weights of 1.1 and 1 out of a weightSum of 2.1 give the label about 52% of
     * the width and the value about 48%.
     */
    private void lst_total(JSONArray jsonArray) {

        for (int i = 0; i < jsonArray.length(); i++) {
            LinearLayout linearLayout = new LinearLayout(getActivity());
            linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            linearLayout.setWeightSum(2.1f);
            TextView textView = new TextView(getActivity());
            TextView textView1 = new TextView(getActivity());

            // TableRow.LayoutParams extends LinearLayout.LayoutParams, so these weighted params
            // work inside a plain LinearLayout; a width of 0 lets the weight alone decide the
            // size.
            textView.setLayoutParams(new TableRow.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.1f));
            textView.setBackground(getResources().getDrawable(R.drawable.rounded_rectangle_black_border1));
            textView.setPadding(3, 3, 3, 3);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            textView.setTextColor(getResources().getColor(R.color.black));

            textView1.setLayoutParams(new TableRow.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            textView1.setBackground(getResources().getDrawable(R.drawable.rounded_rectangle_black_border1));
            textView1.setPadding(5, 3, 3, 3);
            textView1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            textView1.setTextColor(getResources().getColor(R.color.black));
            textView1.setGravity(Gravity.CENTER);
            textView.setTypeface(null, Typeface.BOLD);
            textView1.setTypeface(null, Typeface.BOLD);

            // A bad entry leaves both cells empty, but the row is still added.
            try {
                JSONObject aJsonObject = jsonArray.getJSONObject(i);
                textView.setText(aJsonObject.getString("name"));
                textView1.setText(aJsonObject.getString("value"));

            } catch (JSONException e) {
                e.printStackTrace();
            }

            linearLayout.addView(textView);
            linearLayout.addView(textView1);

            totalTable.addView(linearLayout);

        }

    }

    /**
     * Builds rows like lst_total but in grey 12sp, with the value taken from "actual". The last
     * entry is styled bold, black and 13sp to stand out; with five entries, only i == 4 gets that
     * style. arrayType picks the target table, and an unmatched type builds rows that are never
     * attached.
     */
    private void earn_deduc_table(JSONArray jsonArray, String arrayType) {
        for (int i = 0; i < jsonArray.length(); i++) {
            LinearLayout linearLayout = new LinearLayout(getActivity());
            linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            linearLayout.setWeightSum(2.1f);
            TextView textView = new TextView(getActivity());
            TextView textView1 = new TextView(getActivity());

            textView.setLayoutParams(new TableRow.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.1f));
            textView.setBackground(getResources().getDrawable(R.drawable.rounded_rectangle_black_border1));
            textView.setPadding(3, 3, 3, 3);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            textView.setTextColor(getResources().getColor(R.color.ligtgrey));

            textView1.setLayoutParams(new TableRow.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            textView1.setBackground(getResources().getDrawable(R.drawable.rounded_rectangle_black_border1));
            textView1.setPadding(3, 3, 3, 3);
            textView1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            textView1.setTextColor(getResources().getColor(R.color.ligtgrey));
            textView1.setGravity(Gravity.CENTER);
            // The last-row check is made before the text is set, so it styles that row even if its
            // JSON entry fails to parse.
            if (i == jsonArray.length() - 1) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                textView1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                textView.setTextColor(getResources().getColor(R.color.black));
                textView1.setTextColor(getResources().getColor(R.color.black));
                textView.setTypeface(null, Typeface.BOLD);
                textView1.setTypeface(null, Typeface.BOLD);
            }

            try {

                JSONObject aJsonObject = jsonArray.getJSONObject(i);
                textView.setText(aJsonObject.getString("name"));
                textView1.setText(aJsonObject.getString("actual"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            linearLayout.addView(textView);
            linearLayout.addView(textView1);

            if (arrayType.equalsIgnoreCase("earnings")) {
                earningTable.addView(linearLayout);
            } else if (arrayType.equalsIgnoreCase("deduction")) {
                deductionTable.addView(linearLayout);
            } else if (arrayType.equalsIgnoreCase("reimbursment")) {
                reimbursmentTable.addView(linearLayout);
            }

        }
    }

    /**
     * Encodes the bitmap as PNG, wraps it as an iText Image and centres it on one A4 page of 595
     * by 842 points. scaleToFit keeps the aspect ratio: a 1080 by 4200 image scales by
     * min(595/1080, 842/4200), about 0.2005, to roughly 216.5 by 842, giving an x offset of about
     * 189 and a y offset of 0.
     */
    public void generatepdf(Bitmap bitmap, ImageView editButton, SweetAlertDialog dialog) {

        Image mImage = null;

        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // PNG is lossless, so Android ignores the quality value of 100 for this format.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);

            mImage = Image.getInstance(stream.toByteArray());

        } catch (BadElementException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();

        }

        mImage.scaleToFit(PageSize.A4.getWidth(), PageSize.A4.getHeight());

        // Centre the image on the page
        float xPos = (PageSize.A4.getWidth() - mImage.getScaledWidth()) / 2;
        float yPos = (PageSize.A4.getHeight() - mImage.getScaledHeight()) / 2;
        mImage.setAbsolutePosition(xPos, yPos);

        try {

            Document document = new Document(PageSize.A4);
            File pdfFile;

            //Create time stamp
            Date date = new Date();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
            String timeStamp = dateFormat.format(date);
            // The File and the FileOutputStream are built from the same folder, title and stamp,
            // so pdfFile names the file actually written. The stamp has seconds resolution, and
            // FileOutputStream overwrites, so two saves in the same second share one name.
            pdfFile = new File(pdfFolder.getAbsolutePath() + "/" + tittle+ " Payslip_" + timeStamp + ".pdf");

            PdfWriter.getInstance(document, new FileOutputStream(pdfFolder + "/" + tittle + " Payslip_" + timeStamp + ".pdf"));

            // The icon stays hidden after this point; only a later loadData response shows it
            // again.
            editButton.setVisibility(View.GONE);
            // iText requires open() before add(); close() writes out the page and the file trailer
            // and closes the output stream, so the file is complete only after it.
            document.open();
            String fileName = tittle + " Payslip_" + timeStamp + ".pdf";
            // add image
            document.add(mImage);
            String fileloc = pdfFile.getPath();
            document.close();

            // On success the progress dialog is dismissed by showTwoButtonSnackbar, which is reached
            // only when this check passes; the catches below dismiss it on failure.
            if (fileName != null && !fileName.isEmpty() && fileloc != null && !fileloc.isEmpty()) {
                Log.d("PDF_DEBUG", "File created: " + pdfFile.getAbsolutePath());
                Log.d("PDF_DEBUG", "File exists: " + pdfFile.exists());
                Log.d("PDF_DEBUG", "File size: " + pdfFile.length() + " bytes");
                Log.d("PDF_DEBUG", "File readable: " + pdfFile.canRead());
                showTwoButtonSnackbar(dialog,fileName,fileloc,pdfFile);

            }


        } catch (DocumentException e) {
            e.printStackTrace();
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
            dialog.dismiss();

        }

    }

    /**
     * Shows an indefinite Snackbar on bg_screen with a custom view added on top of its default
     * layout, giving the file name, its path and OPEN and CLOSE actions; it stays until one of
     * them is tapped. The progress dialog is dismissed only after the Snackbar is shown.
     */
    private void showTwoButtonSnackbar(SweetAlertDialog dialog,String fileName,String filePath,File fileloc) {
        LinearLayout.LayoutParams params  =  new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Create the Snackbar
        Snackbar snackbar = Snackbar.make(bg_screen,fileName,Snackbar.LENGTH_INDEFINITE);
        // Get the Snackbar layout view
        Snackbar.SnackbarLayout layout = (Snackbar.SnackbarLayout) snackbar.getView();

        // Inflated with a null parent, so the layout params it gets come from the addView call
        // below.
        View snackbarView = getLayoutInflater().inflate(R.layout.my_snackbar,null);

        TextView tv = snackbarView.findViewById(R.id.message_text_view);
        tv.setText(fileName);

        TextView tv2 = snackbarView.findViewById(R.id.file_path);
        // This label shows the real location, filePath.
        tv2.setText("File Path : "+filePath);


        TextView tv3 =  snackbarView.findViewById(R.id.first_text_view);
        tv3.setText("OPEN");
        tv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);

                    // The authority must match a FileProvider declared as the package name plus
                    // ".provider"; getUriForFile throws if the file lies outside that provider's
                    // configured paths, which sends control to the catch.
                    Uri fileUri= FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider", fileloc);
                    // setFlags replaces all flags; the read grant lets the viewer app open the
                    // content URI.
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(fileUri, "application/pdf");
                    startActivity(intent);
                    snackbar.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Falls back to a plain file URI. startActivity can still throw, for example
                    // when no app handles application/pdf or when newer Android versions reject
                    // exposed file URIs; the inner catch swallows that and the Snackbar still
                    // closes.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.fromFile(fileloc), "application/pdf");
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    try {
                        startActivity(intent);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    snackbar.dismiss();
                }
            }
        });

        TextView tv4 = snackbarView.findViewById(R.id.second_text_view);
        tv4.setText("CLOSE");
        tv4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("Deny", "showTwoButtonSnackbar() : deny clicked");
                snackbar.dismiss();
            }
        });

        // Match-parent params make the custom view fill the Snackbar's own layout.
        layout.addView(snackbarView, params);
        // Show the Snackbar
        snackbar.show();
        // The progress dialog is dismissed only after the Snackbar is shown, so one of the two is
        // always on screen during a successful save.
        dialog.dismiss();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
