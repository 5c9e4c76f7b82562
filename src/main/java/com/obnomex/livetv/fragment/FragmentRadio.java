/*
 * Shows a searchable list of radio stations. Creating the view triggers a retry-button click that
 * checks the network and, if it is up, fetches stations from the API behind a blocking progress
 * dialog. The Retrofit callback fills radioList and builds a RadioAdapter, or shows the error
 * panel with an image and a message for no data, a server-reported failure or no response. The
 * search box filters radioList by name into the adapter through setFilter, which leaves radioList
 * whole, so each new query starts from the full list. Tapping a row opens the player activity with
 * the station's url and name, and the banner ad is shown only once it loads.
 */
package com.obnomex.livetv.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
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
import com.obnomex.livetv.data.RadioData;
import com.obnomex.livetv.rest.ApiClient;
import com.obnomex.livetv.rest.ApiInterface;
import com.obnomex.livetv.ui.ActivityRadioPlayer;
import com.obnomex.livetv.ui.MainActivity;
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

public class FragmentRadio extends Fragment implements View.OnClickListener {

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
    /**
     * Full station list from the last response; it is reset to an empty list at the start of each
     * response, so searching does nothing until a non-empty list arrives.
     */
    List<RadioData.Radio> radioList;
    /**
     * Dialog of the latest request; each getRadioChannel call replaces it, and both callbacks and
     * onDestroyView dismiss whichever one is current.
     */
    ProgressDialog pDialog;
    RadioAdapter mAdapter;
    VegaLayoutManager layoutManager;
    SearchView mSearch;
    String searchTerm = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the host never calls onCreateOptionsMenu, and the search box would not
        // appear.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.main, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        // The cast requires the host to be a MainActivity with a support action bar; its themed
        // context gives the search field the action bar's styling.
        mSearch = new SearchView(((MainActivity) getActivity()).getSupportActionBar().getThemedContext());
        // The item shows in the bar when there is room and stays collapsed to an icon until
        // tapped.
        MenuItemCompat.setShowAsAction(searchItem, MenuItemCompat.SHOW_AS_ACTION_IF_ROOM | MenuItemCompat.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        MenuItemCompat.setActionView(searchItem, mSearch);
        mSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to the SearchView's default handling, since
                // filtering already happens on every change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                searchTerm = newText;
                // Before a non-empty list has loaded, typing changes nothing on screen; mAdapter
                // exists whenever radioList is non-empty, because both are set in the same success
                // branch.
                if (radioList != null && radioList.size() > 0) {
                    final List<RadioData.Radio> filterList = filter(radioList, newText);
                    if (filterList != null && filterList.size() > 0) {
                        mAdapter.setFilter(filterList);
                        // Jumps to the top so the first match is visible after the list changes.
                        lstData.scrollToPosition(0);
                        lstData.setVisibility(View.VISIBLE);
                        linError.setVisibility(View.GONE);
                    } else {
                        linError.setVisibility(View.VISIBLE);
                        // Retry is hidden because the stations did load and only the query found
                        // nothing.
                        btnRetry.setVisibility(View.GONE);
                        lstData.setVisibility(View.GONE);
                        txtError.setText("No data available");
                    }
                }
                return false;
            }
        });
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home, null);
        AppUtils.fragment = new FragmentRadio();
        // Binding must happen before btnRetry, lstData or any other bound view is used below.
        ButterKnife.bind(this, rootView);
        getActivity().setTitle(getString(R.string.nav_radio));
        // Makes the activity rebuild its options menu, so this fragment's search item is added.
        getActivity().invalidateOptionsMenu();

        btnRetry.setOnClickListener(this);
        // Reuses the retry path for the first load: the click runs onClick, which checks the
        // network and starts the request.
        btnRetry.performClick();

        // Created after the request starts; this works because Retrofit delivers the response on
        // the main thread, which can only happen after this method returns, and onResponse is
        // where the manager is used.
        layoutManager = new VegaLayoutManager();

        loadBanner();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // The dialog belongs to this screen's window, so it goes with the view.
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        super.onDestroyView();
    }


    /*
     * Set Banner Advertisement
     * */
    public void loadBanner() {
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // The banner is made visible when an ad loads and removed from the layout when loading
        // fails; the other callbacks only pass through to the base listener.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                // GONE rather than INVISIBLE frees the banner's space when no ad is available.
                adView.setVisibility(View.GONE);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Only the retry button is handled; any other view that shares this listener is ignored.
        if (v == btnRetry) {
            if (AppUtils.isNetworkAvailable(getActivity())) {
                linError.setVisibility(View.GONE);
                lstData.setVisibility(View.VISIBLE);
                // Each retry sends a new request and shows a new progress dialog.
                getRadioChannel();
            } else {
                linError.setVisibility(View.VISIBLE);
                lstData.setVisibility(View.GONE);
                imgError.setImageResource(R.drawable.ic_no_internet);
                txtError.setText(getString(R.string.no_connection));
            }
        }
    }

    private List<RadioData.Radio> filter(List<RadioData.Radio> models, String query) {
        // Lowercasing both sides makes the match case-insensitive; station names are also trimmed,
        // but the query is not.
        query = query.toLowerCase();

        final List<RadioData.Radio> filteredModelList = new ArrayList<>();
        for (RadioData.Radio model : models) {
            final String text = model.getName().toLowerCase().trim();
            // An empty query keeps every station. Example: query "FM" becomes "fm" and matches a
            // name " Jazz FM ", trimmed to "jazz fm", but not "Rock 101".
            if (!query.equals("")) {
                if (text.contains(query)) {
                    filteredModelList.add(model);
                }
            } else {
                filteredModelList.add(model);
            }
        }
        return filteredModelList;
    }

    public void getRadioChannel() {
        pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage(getString(R.string.please_wait));
        // Not cancelable, so the user waits until a callback dismisses it.
        pDialog.setCancelable(false);
        pDialog.show();


        Map<String, String> params = new HashMap<>();
        params.put("service", "getRadio");

        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<RadioData> call = apiService.getRadio(params);
        // Retrofit calls one of the two methods below on the main thread; onResponse may also hand
        // over to onFailure.
        call.enqueue(new Callback<RadioData>() {
            @Override
            public void onResponse(Call<RadioData> call, Response<RadioData> response) {
                // Dismissed before the isAdded check, so the dialog does not outlive a detached
                // fragment.
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                // A request that ends after the screen is left has no views or resources to update.
                if (!isAdded()) {
                    return;
                }
                String url = String.valueOf(response.raw().request().url());
                LogUtils.error(FragmentHome.class, "URL " + url);

                // Cleared before the body is examined, so after a failed or empty response the
                // search finds nothing to filter.
                radioList = new ArrayList<>();
                // A non-2xx HTTP status has no body and counts as a failed request.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                String status = response.body().getSuccess();
                LogUtils.error(FragmentHome.class, "Channel Response Status " + status);
                String message = response.body().getMsg();
                LogUtils.error(FragmentHome.class, "Channel Response Message " + message);

                // A success flag of "0" is a failure reported by the server, and the server's own
                // message is shown instead of a fixed string.
                if (response.body().getSuccess().equals("0")) {
                    lstData.setVisibility(View.GONE);
                    linError.setVisibility(View.VISIBLE);
                    imgError.setImageResource(R.drawable.ic_no_data);
                    txtError.setText(response.body().getMsg());
                } else {
                    radioList = response.body().getRadio();
                    // A null or empty list shows the no-data panel rather than an empty list.
                    if (radioList != null && radioList.size() > 0) {
                        lstData.setVisibility(View.VISIBLE);
                        linError.setVisibility(View.GONE);

                        // The adapter receives the same list object as radioList; setFilter later
                        // swaps in copies, so radioList stays the full set.
                        mAdapter = new RadioAdapter(radioList);
                        lstData.setLayoutManager(layoutManager);
                        lstData.setItemAnimator(new DefaultItemAnimator());
                        lstData.setAdapter(mAdapter);
                    } else {
                        lstData.setVisibility(View.GONE);
                        linError.setVisibility(View.VISIBLE);
                        txtError.setText(getString(R.string.no_data));
                        imgError.setImageResource(R.drawable.ic_no_data);
                    }
                }
            }

            @Override
            public void onFailure(Call<RadioData> call, Throwable t) {
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                if (!isAdded()) {
                    return;
                }
                LogUtils.debug(FragmentHome.class, "No Response");
                // Used both for network errors and, through onResponse, for responses with no
                // body.
                lstData.setVisibility(View.GONE);
                linError.setVisibility(View.VISIBLE);
                txtError.setText(getString(R.string.no_response));
                imgError.setImageResource(R.drawable.ic_no_data);
            }
        });
    }

    public class RadioAdapter extends RecyclerView.Adapter<RadioAdapter.MyViewHolder> {

        /**
         * Rows currently shown: first the full list, and after any search a filtered copy.
         */
        private List<RadioData.Radio> radioList;

        public class MyViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.imgRadio)
            CircleImageView imgRadio;
            @BindView(R.id.txtRadioName)
            AppCompatTextView txtRadioName;
            @BindView(R.id.cardMain)
            CardView cardMain;

            public MyViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }


        public RadioAdapter(List<RadioData.Radio> radioList) {
            this.radioList = radioList;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.raw_radio, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, int position) {
            final RadioData.Radio data = radioList.get(position);

            holder.txtRadioName.setText(data.getName());

            String imagePath = data.getImage_path();

            // Outside live mode, every occurrence of AppUtils.APP_REPLACE in the path is replaced
            // by AppUtils.APP_IP before loading.
            if (!AppUtils.IS_LIVE) {
                imagePath = imagePath.replace(AppUtils.APP_REPLACE, AppUtils.APP_IP);
            }

            LogUtils.debug(FragmentRadio.class, "Image Path " + imagePath);

            // The launcher icon shows until the image arrives, and a thumbnail at 1% of full size
            // is requested alongside it as a quick preview.
            Glide.with(getActivity())
                    .load(imagePath)
                    .asBitmap()
                    .placeholder(R.mipmap.ic_launcher)
                    .thumbnail(0.01f)
                    .into(new BitmapImageViewTarget(holder.imgRadio) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            holder.imgRadio.setImageBitmap(resource);
                        }
                    });


            // The listener is set again on every bind so a recycled card opens the station now at
            // this position, not an earlier one.
            holder.cardMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent playIntent = new Intent(getActivity(), ActivityRadioPlayer.class);
                    // The player gets the stream address and the title through the "url" and
                    // "name" extras.
                    playIntent.putExtra("url", data.getUrl());
                    playIntent.putExtra("name", data.getName());
                    startActivity(playIntent);
                }
            });
        }

        public void setFilter(List<RadioData.Radio> newList) {
            // Copies newList into a fresh list, so the adapter never changes the list it was given
            // or the fragment's full list.
            radioList = new ArrayList<>();
            radioList.addAll(newList);
            // Redraws every row, since the filtered contents may differ at any position.
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return radioList.size();
        }
    }
}
