/*
 * Base screen behaviour for activities that share a bottom menu bar (home, article search, vehicle
 * search, dealer, more) and load TecDoc data in the background. The caller supplies its Context
 * through setButtonListener, which binds the buttons. Menu clicks record the wanted target in
 * static AteApp fields and finish this activity. Each load task shows a non-cancelable spinner
 * held in ad, writes the library's answer into the shared result field, then calls back into the
 * Context when its exact class matches. The ad field doubles as a gate: while it holds a dialog,
 * menu clicks and back-button handling do nothing. onResume starts a session when none exists and
 * chooses the transition animation from the AteApp flags.
 */
package de.cylezo.partsfinder.ate.searchmenu;

import static de.cylezo.partsfinder.ate.AteApp.ATE_PROVIDER;
import static de.cylezo.partsfinder.ate.AteApp.LANGUAGE_DEFAULT;
import static de.cylezo.partsfinder.ate.AteApp.LANGUAGE_DUTCH;
import static de.cylezo.partsfinder.ate.AteApp.LANGUAGE_ENGLISH;
import static de.cylezo.partsfinder.ate.AteApp.LANGUAGE_FRENCH;
import static de.cylezo.partsfinder.ate.AteApp.LANGUAGE_GERMAN;
import static de.cylezo.partsfinder.ate.AteApp.LANGUAGE_ITALIAN;
import static de.cylezo.partsfinder.ate.AteApp.LANGUAGE_PORTUGAL;
import static de.cylezo.partsfinder.ate.AteApp.LANGUAGE_RUSSIAN;
import static de.cylezo.partsfinder.ate.AteApp.LANGUAGE_SPANISH;
import static de.cylezo.partsfinder.ate.AteApp.articleSearchTypeSelected;
import static de.cylezo.partsfinder.ate.AteApp.countrySelected;
import static de.cylezo.partsfinder.ate.AteApp.langHaveChanged;
import static de.cylezo.partsfinder.ate.AteApp.selectedAssemblyGroup;
import static de.cylezo.partsfinder.ate.AteApp.selectedManufacturer;
import static de.cylezo.partsfinder.ate.AteApp.selectedModell;
import static de.cylezo.partsfinder.ate.AteApp.selectedVehicle;
import static de.cylezo.tecdoc.TecDocLibraryHelperConst.LINKING_TYPE_PASSENGER_CAR_AND_COMMERCIAL_VEHICLE;
import static de.cylezo.tecdoc.TecDocLibraryHelperConst.SORT_TYPE;
import static de.cylezo.tecdoc.TecDocLibraryHelperConst.sessionId;
import static de.cylezo.tecdoc.TecDocLibraryHelperConst.statusCode;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff.Mode;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import de.cylezo.partsfinder.ate.AteApp;
import de.cylezo.partsfinder.ate.R;
import de.cylezo.partsfinder.ate.articlesearch.details.ArticleDetailsActivity;
import de.cylezo.partsfinder.ate.articlesearch.details.usedinvehicles.UsedInVehicleManuActivity;
import de.cylezo.partsfinder.ate.articlesearch.details.usedinvehicles.UsedInVehicleModellActivity;
import de.cylezo.partsfinder.ate.articlesearch.directsearch.ArticleDirectSearchInputActivity;
import de.cylezo.partsfinder.ate.articlesearch.selection.ArticleSelectionActivity;
import de.cylezo.partsfinder.ate.assemblygroups.AssemblyGroupActivity;
import de.cylezo.partsfinder.ate.more.news.NewsActivity;
import de.cylezo.partsfinder.ate.vehiclesearch.VehicleActivity;
import de.cylezo.partsfinder.ate.vehiclesearch.VehicleManufacturerActivity;
import de.cylezo.partsfinder.ate.vehiclesearch.VehicleModellActivity;
import de.cylezo.tecdoc.TecDocLibraryHelperConst;
import de.cylezo.tecdoc.TecdocLibraryHelper;

import java.util.Locale;

/**
 * Implements OnClickListener so that every menu button registered in setButtonListener is handled
 * by this one onClick.
 */
public class SearchMenuActivity extends FragmentActivity implements
		OnClickListener {

	/**
	 * Bound only in setButtonListener. Until then they are null, so setDrawableTop and the four
	 * select helpers must not run before that call.
	 */
	Button bvehiclesearch, barticlesearch, bdealer, bmore, bhome;
	/**
	 * Raw string answer of the most recent TecDoc library call. Each task sets it to "" before
	 * calling, so a call that throws leaves "" rather than the previous answer. setSession shows
	 * it as a message when it is non-empty.
	 */
	public String result = "";
	/**
	 * Single slot for the dialog currently on screen, either a loading spinner or a message box. A
	 * non-null value blocks onClick and the extra steps in onBackPressed.
	 */
	public Dialog ad;
	/**
	 * Set by setButtonListener. The onPostExecute methods compare its exact class with equals, not
	 * instanceof, so a subclass of a listed activity gets no callback.
	 */
	public Context context;
	/**
	 * Read by LoadDirectArticle on its background thread, so it must be assigned before that task
	 * is executed.
	 */
	public EditText searchtext;
	/**
	 * Created when the activity is constructed, so the delayed runnables of the select helpers run
	 * on that thread's looper, which is the UI thread for an activity.
	 */
	private final Handler _handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// No layout is set here, so the caller must set a content view containing the menu button
		// ids before calling setButtonListener.
		super.onCreate(savedInstanceState);
	}

	private void setSession() {
		// A server failure status takes priority over any text in result. Otherwise a non-empty
		// result is shown as a plain message with the cancel button hidden, and "" or null shows
		// nothing.
		if (statusCode == TecDocLibraryHelperConst.RESULT_CODE_SERVER_FAILED) {
			showDialog(context.getString(R.string.message_server_failed), false);
		} else if (this.result != null && !this.result.equals("")) {
			showDialog(this.result, false);
		}
	}

	/**
	 * Binds the four tab buttons plus home to onClick and sets each tab's initial pressed state
	 * from its flag, for example (true, false, false, false, this) highlights only the article
	 * tab. Must run after the content view is set.
	 */
	public void setButtonListener(boolean selectArticleButton,
			boolean selectVehicleButton, boolean selectDealerButton,
			boolean selectMoreButton, Context co) {
		context = co;

		// The home button gets a listener but no pressed-state flag.
		bhome = (Button) this.findViewById(R.id.bhome);
		bhome.setOnClickListener(this);

		barticlesearch = (Button) this.findViewById(R.id.bmenuarticlesearch);
		barticlesearch.setOnClickListener(this);
		if (selectArticleButton) {
			barticlesearch.setPressed(true);
		} else {
			barticlesearch.setPressed(false);
		}

		bvehiclesearch = (Button) this.findViewById(R.id.bmenuvehiclesearch);
		bvehiclesearch.setOnClickListener(this);
		if (selectVehicleButton) {
			bvehiclesearch.setPressed(true);
		} else {
			bvehiclesearch.setPressed(false);
		}

		bdealer = (Button) this.findViewById(R.id.bmenudealer);
		bdealer.setOnClickListener(this);
		if (selectDealerButton) {
			bdealer.setPressed(true);
		} else {
			bdealer.setPressed(false);
		}

		bmore = (Button) this.findViewById(R.id.bmenumore);
		bmore.setOnClickListener(this);
		if (selectMoreButton) {
			bmore.setPressed(true);
		} else {
			bmore.setPressed(false);
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The flag and result code are only set when no dialog is held in ad.
		if (ad == null) {
			// Read and reset in onResume, where it selects the push_left_in / push_right_out
			// animation.
			AteApp.isBackButtonClicked = true;
			setResult(RESULT_CANCELED);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		// Every branch below is skipped while a loading or message dialog is held in ad.
		if (ad == null) {

			// Home clears the letter selection, marks the main menu as the place to return to, and
			// finishes.
			if (v.getId() == R.id.bhome) {
				AteApp.letterSelected = "";
				AteApp.isBackButtonClicked = true;
				AteApp.menuBackActivity = R.id.wurzel_mainmenu;
				if (ad != null) {
					ad.dismiss();
					ad = null;
				}
				finish();
			}

			// When the article section is already active, its button is re-highlighted, and the
			// activity only leaves if the current screen is not the article direct root. In that
			// case menuBackActivity is set to that root. When another section is active,
			// toActivity names the article root and menuBackActivity names the main menu before
			// finishing.
			if (v.getId() == R.id.bmenuarticlesearch) {
				AteApp.letterSelected = "";
				if (AteApp.isArticleSearch) {
					setDrawableTop();
					if (AteApp.actualActivity != R.id.wurzel_article_direct) {
						AteApp.menuBackActivity = R.id.wurzel_article_direct;
						if (ad != null) {
							ad.dismiss();
							ad = null;
						}

						AteApp.isBackButtonClicked = true;
						finish();
					}
				} else {
					AteApp.isBackButtonClicked = true;
					AteApp.toActivity = R.id.wurzel_article_direct;
					AteApp.menuBackActivity = R.id.wurzel_mainmenu;
					if (ad != null) {
						ad.dismiss();
						ad = null;
					}
					finish();
				}
			}

			// Same pattern as the article branch, but setDrawableTop also runs before the check.
			// So when the vehicle section is not active, the currently active section's button is
			// still re-pressed before leaving.
			if (v.getId() == R.id.bmenuvehiclesearch) {
				AteApp.letterSelected = "";
				setDrawableTop();
				if (AteApp.isVehicleSearch) {
					setDrawableTop();
					if (AteApp.actualActivity != R.id.wurzel_vehicle_manufacturer) {
						AteApp.menuBackActivity = R.id.wurzel_vehicle_manufacturer;
						if (ad != null) {
							ad.dismiss();
							ad = null;
						}

						AteApp.isBackButtonClicked = true;
						finish();
					}
				} else {
					AteApp.isBackButtonClicked = true;
					AteApp.toActivity = R.id.wurzel_vehicle_manufacturer;
					AteApp.menuBackActivity = R.id.wurzel_mainmenu;
					if (ad != null) {
						ad.dismiss();
						ad = null;
					}

					finish();
				}
			}

			// Dealer follows the vehicle pattern, including the extra setDrawableTop before the
			// isDealer check.
			if (v.getId() == R.id.bmenudealer) {
				AteApp.letterSelected = "";
				setDrawableTop();
				if (AteApp.isDealer) {
					setDrawableTop();
					if (AteApp.actualActivity != R.id.wurzel_dealer) {
						AteApp.menuBackActivity = R.id.wurzel_dealer;
						if (ad != null) {
							ad.dismiss();
							ad = null;
						}

						AteApp.isBackButtonClicked = true;
						finish();
					}
				} else {
					AteApp.isBackButtonClicked = true;
					AteApp.toActivity = R.id.wurzel_dealer;
					AteApp.menuBackActivity = R.id.wurzel_mainmenu;
					if (ad != null) {
						ad.dismiss();
						ad = null;
					}

					finish();
				}
			}

			// More follows the article pattern, with no setDrawableTop before the isMore check.
			if (v.getId() == R.id.bmenumore) {
				AteApp.letterSelected = "";
				if (AteApp.isMore) {
					setDrawableTop();
					if (AteApp.actualActivity != R.id.wurzel_more) {
						AteApp.menuBackActivity = R.id.wurzel_more;
						if (ad != null) {
							ad.dismiss();
							ad = null;
						}

						AteApp.isBackButtonClicked = true;
						finish();
					}
				} else {
					AteApp.isBackButtonClicked = true;
					AteApp.toActivity = R.id.wurzel_more;
					AteApp.menuBackActivity = R.id.wurzel_mainmenu;
					if (ad != null) {
						ad.dismiss();
						ad = null;
					}
					finish();
				}
			}
		}

	}

	/**
	 * Re-presses the button of every section whose AteApp flag is true. The flags are checked
	 * independently, so if several are true, several buttons end up pressed.
	 */
	public void setDrawableTop() {
		if (AteApp.isArticleSearch) {
			setArticleSelected();
		}
		if (AteApp.isVehicleSearch) {
			setVehicleSelected();
		}
		if (AteApp.isDealer) {
			setDealerSelected();
		}
		if (AteApp.isMore) {
			setMoreSelected();
		}
	}

	/**
	 * The button is released now and pressed again 200 ms later by the handler. Its final state is
	 * therefore pressed, even if the press state is cleared in between.
	 */
	private void setArticleSelected() {
		barticlesearch.setPressed(false);
		_handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				barticlesearch.setPressed(true);
			}
		}, 200);
	}

	private void setVehicleSelected() {
		bvehiclesearch.setPressed(false);
		_handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				bvehiclesearch.setPressed(true);
			}
		}, 200);
	}

	private void setDealerSelected() {
		bdealer.setPressed(false);
		_handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				bdealer.setPressed(true);
			}
		}, 200);
	}

	private void setMoreSelected() {
		bmore.setPressed(false);
		_handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				bmore.setPressed(true);
			}
		}, 200);
	}

	/**
	 * Queries the vehicle ids for the selected manufacturer and model. It then either shows the
	 * vehicle on a model screen or refreshes a vehicle screen.
	 */
	public class LoadVehicles extends AsyncTask<Void, Integer, Void> {
		@Override
		protected void onPreExecute() {
			// ad holds only one dialog, so any dialog already shown is dismissed before the
			// reference is overwritten; otherwise it would stay on screen with nothing able to
			// close it.
			if (ad != null) {
				ad.dismiss();
			}
			ad = new Dialog(SearchMenuActivity.this);
			ad.getWindow()
					.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			ad.setContentView(R.layout.loading_layout);
			// Not cancelable, so the spinner stays until onPostExecute. Meanwhile ad is non-null,
			// and menu clicks and back handling are suppressed.
			ad.setCancelable(false);
			ProgressBar spinner = (ProgressBar) ad
					.findViewById(R.id.progress_bar);
			// Tints the indeterminate spinner with the blue color resource using MULTIPLY
			// blending.
			spinner.getIndeterminateDrawable().setColorFilter(
					getResources().getColor(R.color.blue), Mode.MULTIPLY);
			ad.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// The lock is the task object itself, not the activity, so it does not stop two
				// different tasks from writing result at the same time.
				synchronized (this) {
					result = "";
					// Dereferences selectedManufacturer and selectedModell. If either is null, the
					// exception is caught below and result stays "".
					result = TecdocLibraryHelper
							.getVehicleIdsByCriteria(
									0,
									LINKING_TYPE_PASSENGER_CAR_AND_COMMERCIAL_VEHICLE,
									0,
									countrySelected,
									false,
									0,
									0,
									1,
									0,
									LANGUAGE_DEFAULT,
									selectedManufacturer.manuId,
									selectedModell.modelId,
									null,
									0,
									false,
									0,
									ATE_PROVIDER,
									0,
									0,
									0,
									true,
									false,
									false,
									countrySelected,
									countrySelected,
									false,
									true,
									false,
									false,
									false,
									false,
									AteApp.countrySelected);
				}
			} catch (Exception e) {
				// A failure is only logged when it carries a message; otherwise it is dropped
				// silently, and the post-execute callback still runs with result "".
				if (e != null && e.getMessage() != null) {
					Log.e("LoadVehicles", e.getMessage());
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Clearing ad re-enables menu clicks and back handling.
			if (ad != null) {
				ad.cancel();
				ad = null;
			}
			setDrawableTop();

			// On a VehicleModellActivity the vehicle is shown. On a VehicleActivity the data is
			// refreshed and then setSession surfaces any error text.
			if (context.getClass().equals(VehicleModellActivity.class)) {
				((VehicleModellActivity) context).showVehicle();
			}
			if (context.getClass().equals(VehicleActivity.class)) {
				((VehicleActivity) context).setData();
				// Fehler beim Neuladen wie beim Sitzungsaufbau anzeigen
				setSession();
			}
		}
	}

	/**
	 * Fetches the model series of the selected manufacturer. A manufacturer screen then moves on
	 * to models, and a model screen reloads its data.
	 */
	public class LoadModells extends AsyncTask<Void, Integer, Void> {
		@Override
		protected void onPreExecute() {
			if (ad != null) {
				ad.dismiss();
			}
			ad = new Dialog(SearchMenuActivity.this);
			ad.getWindow()
					.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			ad.setContentView(R.layout.loading_layout);
			ad.setCancelable(false);
			ProgressBar spinner = (ProgressBar) ad
					.findViewById(R.id.progress_bar);
			spinner.getIndeterminateDrawable().setColorFilter(
					getResources().getColor(R.color.blue), Mode.MULTIPLY);
			ad.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				synchronized (this) {
					result = "";
					result = TecdocLibraryHelper
							.getModelSeries(
									countrySelected,
									false,
									1,
									LANGUAGE_DEFAULT,
									ATE_PROVIDER,
									LINKING_TYPE_PASSENGER_CAR_AND_COMMERCIAL_VEHICLE,
									selectedManufacturer.manuId);
				}
			} catch (Exception e) {
				if (e != null && e.getMessage() != null) {
					Log.e("LoadModells", e.getMessage());
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (ad != null) {
				ad.cancel();
				ad = null;
			}
			// setDrawableTop runs in every load task except LoadSession.
			setDrawableTop();
			if (context.getClass().equals(VehicleManufacturerActivity.class)) {
				((VehicleManufacturerActivity) context).showModells();
			}
			if (context.getClass().equals(VehicleModellActivity.class)) {
				((VehicleModellActivity) context).setData();
			}
		}
	}

	/**
	 * Runs a direct article number search for the text in searchtext. The article input screen
	 * then lists the articles, and a selection screen reloads.
	 */
	public class LoadDirectArticle extends AsyncTask<Void, Integer, Void> {
		@Override
		protected void onPreExecute() {
			if (ad != null) {
				ad.dismiss();
			}
			ad = new Dialog(SearchMenuActivity.this);
			ad.getWindow()
					.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			ad.setContentView(R.layout.loading_layout);
			ad.setCancelable(false);
			ProgressBar spinner = (ProgressBar) ad
					.findViewById(R.id.progress_bar);
			spinner.getIndeterminateDrawable().setColorFilter(
					getResources().getColor(R.color.blue), Mode.MULTIPLY);
			ad.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				synchronized (this) {
					int numberType = TecDocLibraryHelperConst.ARTICLE_DIRECT_SEARCH_TYPE_ALL_NUMBER;
					// Maps the selected search type to a library constant: 0 article number, 1
					// trade number, 2 OE number, 3 competitor number. Any other value, for example
					// 5 or -1, keeps ALL_NUMBER.
					if (articleSearchTypeSelected == 0) {
						numberType = TecDocLibraryHelperConst.ARTICLE_DIRECT_SEARCH_TYPE_ARTICLE_NUMBER;
					} else if (articleSearchTypeSelected == 1) {
						numberType = TecDocLibraryHelperConst.ARTICLE_DIRECT_SEARCH_TYPE_TRADE_NUMBER;
					} else if (articleSearchTypeSelected == 2) {
						numberType = TecDocLibraryHelperConst.ARTICLE_DIRECT_SEARCH_TYPE_OE_NUMBER;
					} else if (articleSearchTypeSelected == 3) {
						numberType = TecDocLibraryHelperConst.ARTICLE_DIRECT_SEARCH_TYPE_COMPETITOR_NUMBER;
					}

					// Reads the EditText from the background thread; an empty text is passed on
					// unchanged as the pattern.
					String pattern = searchtext.getText().toString();

					result = "";
					result = TecdocLibraryHelper
							.getArticleDirectSearchAllNumbersWithState(
									pattern,
									0,
									countrySelected,
									0,
									LANGUAGE_DEFAULT,
									numberType,
									ATE_PROVIDER,
									TecDocLibraryHelperConst.SEARCH_EXAKT_FALSE,
									TecDocLibraryHelperConst.SORT_TYPE, true,
									true, true, true, true, false, true, false,
									false, false, null, false, true, true,
									false, true);
				}
			} catch (Exception e) {
				if (e != null && e.getMessage() != null) {
					Log.e("LoadDirectArticle", e.getMessage());
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (ad != null) {
				ad.cancel();
				ad = null;
			}
			setDrawableTop();
			if (context.getClass().equals(ArticleDirectSearchInputActivity.class)) {
				((ArticleDirectSearchInputActivity) context).setArticles();
			}
			if (context.getClass().equals(ArticleSelectionActivity.class)) {
				((ArticleSelectionActivity) context).setData();
			}
		}
	}

	/**
	 * Loads the article ids for the selected assembly group and vehicle. It dereferences
	 * selectedAssemblyGroup, selectedVehicle, selectedManufacturer and selectedModell, and any of
	 * them being null ends in the catch below.
	 */
	public class LoadAssignedArticles extends AsyncTask<Void, Integer, Void> {
		@Override
		protected void onPreExecute() {
			if (ad != null) {
				ad.dismiss();
			}
			ad = new Dialog(SearchMenuActivity.this);
			ad.getWindow()
					.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			ad.setContentView(R.layout.loading_layout);
			ad.setCancelable(false);
			ProgressBar spinner = (ProgressBar) ad
					.findViewById(R.id.progress_bar);
			spinner.getIndeterminateDrawable().setColorFilter(
					getResources().getColor(R.color.blue), Mode.MULTIPLY);
			ad.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				synchronized (this) {

					result = "";
					result = TecdocLibraryHelper.getArticleIdsWithState(
							selectedAssemblyGroup.assemblyGroupNodeId, null,
							AteApp.countrySelected, null, LANGUAGE_DEFAULT,
							selectedVehicle.carId, ATE_PROVIDER, SORT_TYPE,
							true, true, true, true, true, false, true, false,
							selectedManufacturer.manuId,
							selectedModell.modelId, false, false, null, false,
							true, true, false, true);
				}
			} catch (Exception e) {
				if (e != null && e.getMessage() != null) {
					Log.e("LoadAssignedArticles", e.getMessage());
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (ad != null) {
				ad.cancel();
				ad = null;
			}
			setDrawableTop();
			if (context.getClass().equals(AssemblyGroupActivity.class)) {
				((AssemblyGroupActivity) context).setArticles();
			}
			if (context.getClass().equals(ArticleSelectionActivity.class)) {
				((ArticleSelectionActivity) context).setData();
			}
		}
	}

	/**
	 * Lists the manufacturers that selectedArticle is linked to. An article details screen then
	 * opens the used-in-vehicles view, and a manufacturer list reloads.
	 */
	public class LoadUsedInVehicleManu extends AsyncTask<Void, Integer, Void> {
		@Override
		protected void onPreExecute() {
			if (ad != null) {
				ad.dismiss();
			}
			ad = new Dialog(SearchMenuActivity.this);
			ad.getWindow()
					.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			ad.setContentView(R.layout.loading_layout);
			ad.setCancelable(false);
			ProgressBar spinner = (ProgressBar) ad
					.findViewById(R.id.progress_bar);
			spinner.getIndeterminateDrawable().setColorFilter(
					getResources().getColor(R.color.blue), Mode.MULTIPLY);
			ad.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				synchronized (this) {
					result = "";
					result = TecdocLibraryHelper
							.getArticleLinkedAllLinkingTargetManufacturer(
									AteApp.selectedArticle.articleId,
									AteApp.countrySelected,
									LINKING_TYPE_PASSENGER_CAR_AND_COMMERCIAL_VEHICLE,
									ATE_PROVIDER);
				}
			} catch (Exception e) {
				if (e != null && e.getMessage() != null) {
					Log.e("LoadUsedInVehicleManu", e.getMessage());
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (ad != null) {
				ad.cancel();
				ad = null;
			}
			setDrawableTop();
			if (context.getClass().equals(ArticleDetailsActivity.class)) {
				((ArticleDetailsActivity) context).showUsedInVehicles();
			}
			if (context.getClass().equals(UsedInVehicleManuActivity.class)) {
				((UsedInVehicleManuActivity) context).setData();
			}
		}
	}

	/**
	 * Lists the linked vehicles of selectedArticle within selectedManufacturer. A manufacturer
	 * list then moves to models, and a model list reloads.
	 */
	public class LoadUsedInVehicleModell extends AsyncTask<Void, Integer, Void> {
		@Override
		protected void onPreExecute() {
			if (ad != null) {
				ad.dismiss();
			}
			ad = new Dialog(SearchMenuActivity.this);
			ad.getWindow()
					.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			ad.setContentView(R.layout.loading_layout);
			ad.setCancelable(false);
			ProgressBar spinner = (ProgressBar) ad
					.findViewById(R.id.progress_bar);
			spinner.getIndeterminateDrawable().setColorFilter(
					getResources().getColor(R.color.blue), Mode.MULTIPLY);
			ad.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				synchronized (this) {
					result = "";
					result = TecdocLibraryHelper
							.getArticleLinkedAllLinkingTarget3(
									AteApp.selectedArticle.articleId,
									AteApp.countrySelected,
									LANGUAGE_DEFAULT,
									0,
									selectedManufacturer.manuId,
									LINKING_TYPE_PASSENGER_CAR_AND_COMMERCIAL_VEHICLE,
									ATE_PROVIDER, false, false, 0);
				}
			} catch (Exception e) {
				if (e != null && e.getMessage() != null) {
					Log.e("LoadUsedInVehicleModell", e.getMessage());
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (ad != null) {
				ad.cancel();
				ad = null;
			}
			setDrawableTop();
			if (context.getClass().equals(UsedInVehicleManuActivity.class)) {
				((UsedInVehicleManuActivity) context).showUsedInVehiclesModell();
			}
			if (context.getClass().equals(UsedInVehicleModellActivity.class)) {
				((UsedInVehicleModellActivity) context).setData();
			}
		}
	}

	/**
	 * Loads news through AteApp.getNews rather than the TecDoc library.
	 */
	public class LoadNews extends AsyncTask<Void, Integer, Void> {
		@Override
		protected void onPreExecute() {
			if (ad != null) {
				ad.dismiss();
			}
			ad = new Dialog(SearchMenuActivity.this);
			ad.getWindow()
					.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			ad.setContentView(R.layout.loading_layout);
			ad.setCancelable(false);
			ProgressBar spinner = (ProgressBar) ad
					.findViewById(R.id.progress_bar);
			spinner.getIndeterminateDrawable().setColorFilter(
					getResources().getColor(R.color.blue), Mode.MULTIPLY);
			ad.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				synchronized (this) {
					// Unlike the other tasks, result is left untouched here, so it still holds the
					// previous call's answer.
					AteApp.getNews("ate", LANGUAGE_DEFAULT);
				}
			} catch (Exception e) {
				if (e != null && e.getMessage() != null) {
					Log.e("LoadNews", e.getMessage());
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (ad != null) {
				ad.cancel();
				ad = null;
			}
			setDrawableTop();
			if (context.getClass().equals(NewsActivity.class)) {
				((NewsActivity) context).setData();
			}

		}
	}

	/**
	 * Private and started only from onResume, when no session id exists yet.
	 */
	private class LoadSession extends AsyncTask<Void, Integer, Void> {
		@Override
		protected void onPreExecute() {
			if (ad != null) {
				ad.dismiss();
			}

			ad = new Dialog(SearchMenuActivity.this);
			ad.getWindow()
					.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			ad.setContentView(R.layout.loading_layout);
			ad.setCancelable(false);
			ProgressBar spinner = (ProgressBar) ad
					.findViewById(R.id.progress_bar);
			spinner.getIndeterminateDrawable().setColorFilter(
					getResources().getColor(R.color.blue), Mode.MULTIPLY);
			ad.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				synchronized (this) {
					result = "";
					// The returned string goes into result. onPostExecute passes it to setSession,
					// which shows it as a message when it is non-empty.
					result = TecdocLibraryHelper.initSession(false, true,
							AteApp.ATE_USER, AteApp.ATE_MANDATOR, AteApp.ATE_USER, 0);
				}
			} catch (Exception e) {
				if (e != null && e.getMessage() != null) {
					Log.e("LoadSession", e.getMessage());
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (ad != null) {
				ad.cancel();
				ad = null;
			}
			// No setDrawableTop here; only failure status or message text is shown.
			setSession();
		}
	}

	/**
	 * Puts a message dialog into ad, so clicks and back handling stay blocked until the OK or
	 * cancel handler clears it. With showMessage true the cancel button becomes a "do not show"
	 * button that also saves the preference; with false it is hidden.
	 */
	public void showDialog(String messageText, boolean showMessage) {
		ad = new Dialog(SearchMenuActivity.this);
		ad.getWindow()
				.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		ad.setContentView(R.layout.alert_dialog_layout);
		TextView message = (TextView) ad.findViewById(R.id.dialog_text);
		message.setText(messageText);
		Button cancel = (Button) ad.findViewById(R.id.bcancel);
		if (showMessage) {
			cancel.setText(getString(R.string.message_show_not));
			cancel.setOnClickListener(callShowMessageHandler);
		} else {
			cancel.setVisibility(View.GONE);
		}
		Button ok = (Button) ad.findViewById(R.id.ok);
		ok.setText(getString(R.string.ok));
		ok.setOnClickListener(callOKHandler);

		ad.show();
	}

	/**
	 * Closes the message dialog and empties ad, which re-enables the menu.
	 */
	OnClickListener callOKHandler = new OnClickListener() {
		public void onClick(View v) {
			ad.dismiss();
			ad = null;
		}
	};

	/**
	 * Same as OK, but also stores SHOWMESSAGE as false, so readShowMessage returns false
	 * afterwards.
	 */
	OnClickListener callShowMessageHandler = new OnClickListener() {
		public void onClick(View v) {
			ad.dismiss();
			ad = null;
			saveShowMessage();
		}
	};

	/**
	 * The device language is adopted only if it equals one of the eight supported language
	 * constants; otherwise lang stays at the current LANGUAGE_DEFAULT and nothing changes. For
	 * example, if the device language equals LANGUAGE_FRENCH while the default is LANGUAGE_GERMAN,
	 * the default becomes the French value and langHaveChanged is raised. langHaveChanged is never
	 * reset in this method.
	 */
	public void checkLanguageDefault() {
		String locale = Locale.getDefault().getLanguage();
		String lang = LANGUAGE_DEFAULT;
		if (locale.equals(LANGUAGE_GERMAN) || locale.equals(LANGUAGE_ENGLISH)
				|| locale.equals(LANGUAGE_FRENCH)
				|| locale.equals(LANGUAGE_ITALIAN)
				|| locale.equals(LANGUAGE_DUTCH)
				|| locale.equals(LANGUAGE_PORTUGAL)
				|| locale.equals(LANGUAGE_RUSSIAN)
				|| locale.equals(LANGUAGE_SPANISH))
			lang = locale;

		if (!lang.equals(LANGUAGE_DEFAULT)) {
			LANGUAGE_DEFAULT = lang;
			langHaveChanged = true;
		}
	}

	@Override
	public void onResume() {
		// The session load is asynchronous, so its result arrives after this method returns. Any
		// data task started in the meantime runs without a session id.
		if (sessionId == null || sessionId.equals("")) {
			new LoadSession().execute();
		}
		checkLanguageDefault();
		super.onResume();

		// The transition is chosen by priority: the back flag gives push_left_in / push_right_out,
		// otherwise the flip flag gives show / push_down_out, and otherwise the forward
		// push_right_in / push_left_out is used. Each flag is reset once used, so it affects only
		// one resume.
		if (AteApp.isBackButtonClicked) {
			AteApp.isBackButtonClicked = false;
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
		} else if (AteApp.isFlipView) {
			AteApp.isFlipView = false;
			overridePendingTransition(R.anim.show, R.anim.push_down_out);
		} else {
			overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
		}
	}

	// Showmessage Preferences
	public void saveShowMessage() {
		// We need an Editor object to make preference changes.
		SharedPreferences pref = getSharedPreferences(
				getString(R.string.map_normal), Context.MODE_PRIVATE);
		// Set the editor to operate on our preference
		SharedPreferences.Editor editor = pref.edit();
		// Insert 'value' into the preferences
		editor.putBoolean("SHOWMESSAGE", false);
		// Save the edits
		editor.commit();
	}

	/**
	 * Defaults to true when nothing was saved, so the message is shown until the "do not show"
	 * button has stored false.
	 */
	public boolean readShowMessage() {
		// Restore preferences
		SharedPreferences settings = getSharedPreferences(
				getString(R.string.map_normal), Context.MODE_PRIVATE);
		// The key must match the one written in saveShowMessage, and both use the same preferences
		// file named by R.string.map_normal.
		return settings.getBoolean("SHOWMESSAGE", true);
	}

}
