/*
 * Fetches the list of channel categories from the server and shows them in a RecyclerView, or an
 * error panel with a retry button when that fails, next to a banner ad. onCreateView binds the
 * views and presses the retry button itself, so the first load and every later retry pass through
 * the same network check in onClick before getCategory runs. getCategory shows a progress dialog
 * the user cannot cancel and queues an asynchronous request. Its callback dismisses the dialog,
 * then either builds a new CategoryAdapter or fills the error panel. Tapping a row opens
 * ActivityChannelList for that category.
 */
package com.obnomex.livetv.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.obnomex.livetv.R;
import com.obnomex.livetv.custom.recycler.VegaLayoutManager;
import com.obnomex.livetv.data.CategoryData;
import com.obnomex.livetv.rest.ApiClient;
import com.obnomex.livetv.rest.ApiInterface;
import com.obnomex.livetv.ui.ActivityChannelList;
import com.obnomex.livetv.util.AppUtils;
import com.obnomex.livetv.util.LogUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class FragmentCategory extends Fragment implements View.OnClickListener
{
    /**
     * Reset to an empty list at the start of each response, then replaced by the server's list
     * when the body reports success.
     */
    List<CategoryData.Category> categoryList;
    CategoryAdapter mAdapter;
    /**
     * Created once per view and handed to lstData again on every successful load.
     */
    VegaLayoutManager layoutManager;
    /**
     * Replaced by each getCategory call; dismissed by the request callbacks or by onDestroyView,
     * whichever comes first.
     */
    ProgressDialog pDialog;
    /**
     * These view fields are filled by ButterKnife.bind in onCreateView and must not be touched
     * before it runs.
     */
    @BindView(R.id.lstData)
    RecyclerView lstData;
    @BindView(R.id.linError)
    LinearLayout linError;
    @BindView(R.id.imgError)
    AppCompatImageView imgError;
    @BindView(R.id.txtError)
    AppCompatTextView txtError;
    @BindView(R.id.btnRetry)
    AppCompatButton btnRetry;
    @BindView(R.id.adView)
    AdView adView;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_category, null);
        AppUtils.fragment = new FragmentCategory();

        // Binding has to come before the listener, performClick and loadBanner below, all of which
        // use the bound views.
        ButterKnife.bind(this, view);

        getActivity().setTitle(getString(R.string.nav_category));

        // Asks the activity to rebuild its options menu for this screen.
        getActivity().invalidateOptionsMenu();

        layoutManager = new VegaLayoutManager();

        btnRetry.setOnClickListener(this);
        // performClick calls onClick at once, so the first load runs the same connectivity check
        // as a user retry.
        btnRetry.performClick();

        loadBanner();

        return view;
    }

    @Override
    public void onDestroyView()
    {
        // The dialog belongs to this screen's window, so it goes with the view.
        if (pDialog != null && pDialog.isShowing())
            pDialog.dismiss();
        super.onDestroyView();
    }

    /**
     * Requests one banner ad; the listener keeps the ad view hidden when no ad arrives and shows
     * it once one has loaded.
     */
    public void loadBanner()
    {
        AdRequest adRequest = new AdRequest.Builder().build();

        adView.loadAd(adRequest);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Code to be executed when the user is about to return
                // to the app after tapping on an ad.
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
                super.onAdFailedToLoad(errorCode);
                // Hiding with GONE also releases the space the banner would take in the layout.
                adView.setVisibility(View.GONE);
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
                super.onAdLeftApplication();
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
                super.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClicked() {
                // Code to be executed when the user clicks on an ad.
                super.onAdClicked();
            }

            @Override
            public void onAdImpression() {
                // Code to be executed when an impression is recorded
                // for an ad.
                super.onAdImpression();
            }
        });
    }

    @Override
    public void onClick(View view)
    {
        // Only the retry button is registered with this listener, so other views are ignored.
        if (view == btnRetry)
        {
            // With no connection no request is made: the list is hidden and the panel shows the
            // no-connection message until the user retries.
            if (AppUtils.isNetworkAvailable(getActivity()))
            {
                lstData.setVisibility(View.VISIBLE);
                linError.setVisibility(View.GONE);

                getCategory();
            }
            else
            {
                lstData.setVisibility(View.GONE);
                linError.setVisibility(View.VISIBLE);

                txtError.setText(getString(R.string.no_connection));

                imgError.setImageResource(R.drawable.ic_no_internet);
            }
        }
    }

    /**
     * Each call creates a new dialog and a new request; setCancelable(false) keeps the dialog up
     * until one of the callbacks dismisses it. The request is sent with the single parameter
     * service=getCategory.
     */
    public void getCategory()
    {
        pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage(getString(R.string.please_wait));
        pDialog.setCancelable(false);
        pDialog.show();

        Map<String, String> params = new HashMap<String, String>();

        params.put("service", "getCategory");

        ApiInterface mApiInterface = ApiClient.getClient().create(ApiInterface.class);

        Call<CategoryData> mCall = mApiInterface.getCategory(params);

        // enqueue returns at once; Retrofit on Android delivers these callbacks on the main
        // thread, which is why they can update views directly.
        mCall.enqueue(new Callback<CategoryData>()
        {
            @Override
            public void onResponse(Call<CategoryData> call, Response<CategoryData> response)
            {
                // The dialog is dismissed before the isAdded check so it never stays on screen
                // after the fragment is gone.
                if (pDialog != null && pDialog.isShowing())
                    pDialog.dismiss();
                // A request that ends after the screen is left has no views or resources to update.
                if (!isAdded())
                    return;

                // Logs the final request URL taken from the raw response.
                String URL = String.valueOf(response.raw().request().url());
                LogUtils.error(FragmentCategory.class, "URL " + URL);

                categoryList = new ArrayList<>();

                // An HTTP error has no body and counts as a failed request.
                if (response.body() == null)
                {
                    // Routing through onFailure gives HTTP errors the same no-response panel as
                    // network errors.
                    onFailure(call, new HttpException(response));
                    return;
                }
                String success = response.body().getSuccess();
                LogUtils.error(FragmentCategory.class, "Category Response Status " + success);

                String msg = response.body().getMsg();
                LogUtils.error(FragmentCategory.class, "Category Response Message " + msg);

                // A success value of "0" means the server itself reported no result, so its own
                // message is shown; any other value, such as "1", leads on to reading the category
                // list.
                if (response.body().getSuccess().equals("0"))
                {
                    lstData.setVisibility(View.GONE);
                    linError.setVisibility(View.VISIBLE);
                    txtError.setText(response.body().getMsg());
                    imgError.setImageResource(R.drawable.ic_no_data);
                }
                else
                {
                    categoryList = response.body().getCategory();

                    // A null or empty list is treated the same way, with the generic no-data
                    // message.
                    if (categoryList != null && categoryList.size() > 0)
                    {
                        lstData.setVisibility(View.VISIBLE);
                        linError.setVisibility(View.GONE);

                        // A fresh adapter is built on every successful load, so a retry fully
                        // replaces the rows shown before.
                        lstData.setLayoutManager(layoutManager);
                        mAdapter = new CategoryAdapter(categoryList);
                        lstData.setItemAnimator(new DefaultItemAnimator());
                        lstData.setAdapter(mAdapter);
                    }
                    else
                    {
                        lstData.setVisibility(View.GONE);
                        linError.setVisibility(View.VISIBLE);
                        txtError.setText(getString(R.string.no_data));
                        imgError.setImageResource(R.drawable.ic_no_data);
                    }
                }
            }

            // Covers transport errors, HTTP errors and unparseable bodies; the user sees a generic
            // no-response message and can retry.
            @Override
            public void onFailure(Call<CategoryData> call, Throwable t)
            {
                if (pDialog != null && pDialog.isShowing())
                    pDialog.dismiss();
                // A callback that arrives after the fragment is detached stops here, after the
                // dialog has been closed.
                if (!isAdded())
                    return;

                LogUtils.debug(FragmentCategory.class, "No Response");

                lstData.setVisibility(View.GONE);
                linError.setVisibility(View.VISIBLE);
                txtError.setText(getString(R.string.no_response));
                imgError.setImageResource(R.drawable.ic_no_data);
            }
        });
    }

    /**
     * Keeps the list it is given by reference and shows one row per entry, each opening that
     * category's channels.
     */
    public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.MyViewHolder>
    {
        private List<CategoryData.Category> categoryList;

        public class MyViewHolder extends RecyclerView.ViewHolder
        {
            @BindView(R.id.cardMain)
            CardView cardMain;
            @BindView(R.id.imgCategory)
            CircleImageView imgCategory;
            @BindView(R.id.txtCategoryName)
            AppCompatTextView txtCategoryName;

            /**
             * Resolves the row's three views through the holder's binding class, once per inflated
             * row.
             */
            public MyViewHolder(View view)
            {
                super(view);
                ButterKnife.bind(this, view);
            }
        }

        public CategoryAdapter(List<CategoryData.Category> categoryList)
        {
            this.categoryList = categoryList;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            // attachToRoot is false because RecyclerView attaches the row itself; the parent is
            // passed only to supply layout parameters.
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.raw_category, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, int position)
        {
            // Declared final so the click listener below keeps this row's category.
            final CategoryData.Category data = categoryList.get(position);

            holder.txtCategoryName.setText(data.getCategory_name());

            String url = data.getCategory_image();

            // Outside live mode every occurrence of AppUtils.APP_REPLACE in the image URL is
            // swapped for AppUtils.APP_IP before loading.
            if (!AppUtils.IS_LIVE)
            {
                url = url.replace(AppUtils.APP_REPLACE, AppUtils.APP_IP);
            }

            // The launcher icon shows until loading ends; thumbnail(0.01f) first loads a copy at
            // 1% of the target size, so for a 400×400 view that is a 4×4 preview. setResource is
            // overridden to put the bitmap straight on the CircleImageView.
            Glide.with(getActivity()).load(url).asBitmap().placeholder(R.mipmap.ic_launcher).thumbnail(0.01f).into(new BitmapImageViewTarget(holder.imgCategory) {
                @Override
                protected void setResource(Bitmap resource) {
                    holder.imgCategory.setImageBitmap(resource);
                }
            });

            // The listener is set on every bind, so a recycled row always opens the category it
            // currently shows.
            holder.cardMain.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    Intent intent = new Intent(getActivity(), ActivityChannelList.class);

                    // The row's id and name travel under the keys categoryId and categoryName.
                    intent.putExtra("categoryId", data.getId());
                    intent.putExtra("categoryName", data.getCategory_name());

                    startActivity(intent);
                }
            });
        }

        /**
         * Copies the given list into a new ArrayList, so later changes to the caller's list do not
         * reach the adapter, then redraws all rows.
         */
        public void setFilter(List<CategoryData.Category> categoryList)
        {
            this.categoryList = new ArrayList<>();
            this.categoryList.addAll(categoryList);
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount()
        {
            return categoryList.size();
        }
    }
}
