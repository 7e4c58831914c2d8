/*
 * Drives the now-playing tab of a radio player. It binds a volume arc to the music stream and
 * forwards play/pause clicks to the host activity. It shows the on-air show with its time range,
 * or a placeholder when nothing is on air, and shows a sleep-timer countdown. The current show
 * comes from the first available of three sources: a passed-in upcoming list, an API schedule kept
 * in a static field, or the bundled schedule.json asset parsed into a second static list.
 * onCreateView and updatePlayList run the same selection and also write a now-playing title into
 * shared preferences, or an empty string when no show is found. The host must implement
 * PlayPauseListener, and the timer receiver also casts it to App_pause.
 */
package com.altedor.voir.fragments;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.altedor.voir.R;
import com.altedor.voir.customviews.PlayPauseButton;
import com.altedor.voir.customviews.ProgressArc;
import com.altedor.voir.customviews.SeekArc;
import com.altedor.voir.interfaces.App_pause;
import com.altedor.voir.interfaces.PlayPauseListener;
import com.altedor.voir.interfaces.UpdatePlayListListener;
import com.altedor.voir.interfaces.VolumeControllerListener;
import com.altedor.voir.model.RadioScheduleEvent;
import com.altedor.voir.model.RadioScheduleModel;
import com.altedor.voir.model.RadioUpcomingModel;
import com.altedor.voir.services.Timer_Service;
import com.altedor.voir.utils.BasicUtils;
import com.altedor.voir.utils.SharedPrefsUtils;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment page that also receives playlist pushes and hardware volume changes from its host
 * through the two listener interfaces.
 */
@SuppressLint("SimpleDateFormat")
public class ViewPagerNowPlayingTab extends Fragment implements
		UpdatePlayListListener, VolumeControllerListener {

	/**
	 * Countdown label for the sleep timer; the broadcast receiver fills it and setTimer hides it
	 * again.
	 */
	private TextView running_time;

	/**
	 * Host activity captured in onAttach and cleared in onDetach; the play/pause click handler
	 * dereferences it, so clicks are expected only while attached.
	 */
	private PlayPauseListener playPauseListener;

	/**
	 * Volume control whose max and progress are in raw STREAM_MUSIC volume steps, not percent.
	 */
	private SeekArc seekArc;

	private ProgressArc progressArc;

	/**
	 * Obtained in onCreateView and fetched again in volumeChange, so either path can run first.
	 */
	private AudioManager mAudioManager;
	/**
	 * Percent readout that is visible only while the user is dragging the volume arc.
	 */
	private TextView volView;
	private TextView mProgramNameTextView, mNextProgramTextView;
	/**
	 * Per-instance list; when it is non-empty its first entry decides what is on air, ahead of
	 * both schedules.
	 */
	private List<RadioUpcomingModel> mRadioUpcomingModelList;
	/**
	 * Static, so it is shared by every instance and outlives a recreated fragment; it is only ever
	 * replaced by a non-empty list, so a later null or empty list keeps the previous schedule.
	 */
	private static List<RadioScheduleModel> mRadioScheduleModelListFromAPI;
	/**
	 * Static list built from the asset by setRadioScheduleModelListFromLocal, and rebuilt on each
	 * successful parse.
	 */
	private static List<RadioScheduleModel> mRadioScheduleModelList;
	/**
	 * Placeholder shown when no show is on air; the selection code keeps it in the opposite
	 * visibility state to mTextNowPlaying.
	 */
	private View mInvisibleLayout;
	private PlayPauseButton mPlayPauseButton;
	private TextView mPlayPauseText;
	private TextView mTextNowPlaying, mProgramTimeTextView;

	/**
	 * No-argument constructor that the framework needs when it recreates the fragment; data
	 * arrives through newInstance and the setters, so after recreation the upcoming list is null
	 * while the static schedule remains.
	 */
	public ViewPagerNowPlayingTab() {
	}

	public static ViewPagerNowPlayingTab newInstance(
			List<RadioScheduleModel> radioScheduleModelListFromAPI,
			List<RadioUpcomingModel> radioUpcomingModelList) {
		ViewPagerNowPlayingTab mViewPagerNowPlayingTabFragment = new ViewPagerNowPlayingTab();
		// The upcoming list is stored as given, even when null or empty, and in either case
		// onCreateView then falls through to the schedules.
		mViewPagerNowPlayingTabFragment
				.setRadioUpcomingModelList(radioUpcomingModelList);
		// An empty or null schedule is skipped, so any schedule stored earlier by another instance
		// stays in effect.
		if (radioScheduleModelListFromAPI != null
				&& radioScheduleModelListFromAPI.size() > 0) {
			mViewPagerNowPlayingTabFragment
					.setRadioScheduleModelListFromAPI(radioScheduleModelListFromAPI);
		}
		return mViewPagerNowPlayingTabFragment;
	}

	public void setRadioUpcomingModelList(
			List<RadioUpcomingModel> radioUpcomingModelList) {
		mRadioUpcomingModelList = radioUpcomingModelList;
	}

	public void setRadioScheduleModelListFromAPI(
			List<RadioScheduleModel> radioScheduleModelListFromAPI) {
		if (radioScheduleModelListFromAPI != null
				&& radioScheduleModelListFromAPI.size() > 0) {
			// Overwrites the static field for every instance, not just this one.
			mRadioScheduleModelListFromAPI = radioScheduleModelListFromAPI;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered against the activity for the timer service's action and removed in onDestroy,
		// so countdown updates keep arriving across view recreations while the fragment exists.
		getActivity().registerReceiver(broadcastReceiver,
				new IntentFilter(Timer_Service.str_receiver));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Besides inflating, this method runs the on-air selection once. The upcoming list wins,
		// then the API schedule, then the asset schedule. Each path ends with the label and
		// placeholder visibility set and a title stored in preferences.
		View mView = inflater.inflate(R.layout.view_pager_now_playing_tab,
				container, false);
		seekArc = mView.findViewById(R.id.seekArc);
		progressArc = mView.findViewById(R.id.progressArc);
		mPlayPauseButton = mView
				.findViewById(R.id.play_pause_view);
		mPlayPauseText = mView.findViewById(R.id.playPauseText);
		volView = mView.findViewById(R.id.volView);
		mTextNowPlaying = mView.findViewById(R.id.labelNowPlaying);
		mProgramTimeTextView = mView
				.findViewById(R.id.programTimeTextView);
		running_time = mView.findViewById(R.id.running_time);
		mInvisibleLayout = mView.findViewById(R.id.invisibleLayout);

		mAudioManager = (AudioManager) getActivity().getSystemService(
				Context.AUDIO_SERVICE);

		// Setting Max Volume to SeekArc
		seekArc.setMax(mAudioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC));

		// Setting Current Volume to SeekArc
		seekArc.setProgress(mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC));

		// Loads the font from assets on every view creation and applies a bold style on top of it.
		mTextNowPlaying.setTypeface(Typeface.createFromAsset(getActivity()
				.getAssets(), "fonts/Roboto-Regular.ttf"), Typeface.BOLD);

		// Setting Volume Change Listener
		seekArc.setOnSeekArcChangeListener(new SeekArc.OnSeekArcChangeListener() {

			@Override
			public void onStartTrackingTouch(SeekArc seekArc) {
				volView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onStopTrackingTouch(SeekArc seekArc) {
				volView.setVisibility(View.INVISIBLE);
			}

			@Override
			public void onProgressChanged(SeekArc seekArc, int progress,
					boolean fromUser) {

				// Changing Volume
				mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
						progress, 0);

				// Setting volume on TextView
				volView.setText(getString(R.string.label_vol) + " "
						+ (int) (progress / (float) mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 100) + "%");
			}
		});

		mPlayPauseButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The button, both arcs and the label are handed to the host, which decides how to
				// reflect the new play state on them.
				playPauseListener.playPauseClick(mPlayPauseButton,
						progressArc, seekArc, mPlayPauseText);
			}
		});

		// Only the first upcoming entry is examined; a non-null title counts as a show being on
		// air.
		if (mRadioUpcomingModelList != null && mRadioUpcomingModelList.size() > 0) {
			if (mRadioUpcomingModelList.get(0).getShowTitle() != null) {
				mInvisibleLayout.setVisibility(View.GONE);
				mTextNowPlaying.setVisibility(View.VISIBLE);

				// Showing Program time
				if (mRadioUpcomingModelList.get(0).getShowTime() != null
						&& mRadioUpcomingModelList.get(0).getShowTimeEnd() != null) {
					mInvisibleLayout.setVisibility(View.GONE);
					// The time range is written only when both ends are present; otherwise the
					// text view keeps whatever it held before.
					mProgramTimeTextView.setText(mRadioUpcomingModelList.get(0)
							.getShowTime()
							+ "   -   "
							+ mRadioUpcomingModelList.get(0).getShowTimeEnd());
				}

				// Stores the now playing title with the station name in preferences
				SharedPrefsUtils.setNowPlayingTitle(getActivity(), getString(R.string.label_now_playing_on_radio) + getString(R.string.app_name));

			} else {
				mInvisibleLayout.setVisibility(View.VISIBLE);
				mTextNowPlaying.setVisibility(View.GONE);
			}
		} else {
			if (mRadioScheduleModelListFromAPI != null
					&& mRadioScheduleModelListFromAPI.size() > 0) {
				// The English day names must match each schedule entry's getDay() ignoring case,
				// so "monday" or "MONDAY" both match on a Monday.
				Calendar calendar = Calendar.getInstance();
				int weekday = calendar.get(Calendar.DAY_OF_WEEK);

				String today = "";

				switch (weekday) {
				case Calendar.SUNDAY:
					today = "Sunday";
					break;
				case Calendar.MONDAY:
					today = "Monday";
					break;
				case Calendar.TUESDAY:
					today = "Tuesday";
					break;
				case Calendar.WEDNESDAY:
					today = "Wednesday";
					break;
				case Calendar.THURSDAY:
					today = "Thursday";
					break;
				case Calendar.FRIDAY:
					today = "Friday";
					break;
				case Calendar.SATURDAY:
					today = "Saturday";
					break;
				}

				SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
						"HH:mm");
				// The current time is reduced to HH:mm and re-parsed inside the loop with the same
				// pattern. Now and the show bounds then share one base date, so 14:30 compares
				// directly against 14:00 to 15:00.
				String currentTime = simpleDateFormat.format(calendar
						.getTime());

				boolean isShowPlaying = false;

				for (RadioScheduleModel radioScheduleModel : mRadioScheduleModelListFromAPI) {
					// Only the entry for today is scanned; entries for other days still reach the
					// visibility block after this if.
					if (radioScheduleModel.getDay().equalsIgnoreCase(today)) {
						isShowPlaying = false;
						// Set when an event is on air, so that the following event in list order
						// supplies nextProgramTitle on the next iteration.
						boolean isPrevItemCurrentItem = false;
						String nextProgramTitle = "";
						for (RadioScheduleEvent radioScheduleEvent : radioScheduleModel
								.getEvents()) {

							String showStartTime = radioScheduleEvent
									.getShowTime();
							String showEndTime = radioScheduleEvent
									.getShowTimeEnd();

							@SuppressLint("SimpleDateFormat")
							SimpleDateFormat format = new SimpleDateFormat(
									"HH:mm");
							try {
								// An unparsable or missing time drops just this event; the
								// exception is printed and the loop moves on.
								Date showStart = format.parse(showStartTime);
								Date showEnd = format.parse(showEndTime);
								Date now = format.parse(currentTime);

								if (isPrevItemCurrentItem) {
									isPrevItemCurrentItem = false;
									nextProgramTitle = getString(R.string.label_next)
											+ radioScheduleEvent
													.getShowTitle();
								}

								// The on-air test lives in BasicUtils.isOnAir. The loop does not
								// stop at a match, so if several events overlap now, the last
								// one's title and time range are what remain.
								if (BasicUtils.isOnAir(showStart, showEnd, now)) {
									isPrevItemCurrentItem = true;
									isShowPlaying = true;
									mInvisibleLayout
											.setVisibility(View.GONE);
									mTextNowPlaying
											.setVisibility(View.VISIBLE);

									SharedPrefsUtils.setNowPlayingTitle(getActivity(), getString(R.string.label_now_playing_on_radio) + radioScheduleEvent
											.getShowTitle());

									// Showing Program time
									if (radioScheduleEvent.getShowTime() != null
											&& radioScheduleEvent
													.getShowTimeEnd() != null) {
										mInvisibleLayout
												.setVisibility(View.GONE);
										mProgramTimeTextView
												.setText(radioScheduleEvent
														.getShowTime()
														+ "   -   "
														+ radioScheduleEvent
																.getShowTimeEnd());
									}
								}
							} catch (ParseException e) {
								e.printStackTrace();
							}
						}
						// Final state for today's entry: with no on-air event the placeholder
						// shows and the stored title is cleared to an empty string.
						if (isShowPlaying) {
							mInvisibleLayout.setVisibility(View.GONE);
							mTextNowPlaying.setVisibility(View.VISIBLE);
						} else {
							mInvisibleLayout.setVisibility(View.VISIBLE);
							mTextNowPlaying.setVisibility(View.GONE);
							SharedPrefsUtils.setNowPlayingTitle(getActivity(), "");
						}

					}

					// Runs for every day entry. isShowPlaying is reset only inside today's branch,
					// so entries before today show the placeholder, and entries after it repeat
					// today's result.
					if (isShowPlaying) {
						mInvisibleLayout.setVisibility(View.GONE);
						mTextNowPlaying.setVisibility(View.VISIBLE);
					} else {
						mInvisibleLayout.setVisibility(View.VISIBLE);
						mTextNowPlaying.setVisibility(View.GONE);
					}
				}
			} else if (mRadioScheduleModelListFromAPI != null
					&& mRadioScheduleModelListFromAPI.size() >= 1) {
				mInvisibleLayout.setVisibility(View.VISIBLE);
				mTextNowPlaying.setVisibility(View.GONE);
				SharedPrefsUtils.setNowPlayingTitle(getActivity(), "");
			} else {
				// No API schedule is available, so the bundled asset is parsed into
				// mRadioScheduleModelList and the same day-and-time selection runs on it.
				setRadioScheduleModelListFromLocal();

				if (mRadioScheduleModelList != null && mRadioScheduleModelList.size() > 0) {
					Calendar calendar = Calendar.getInstance();
					int weekday = calendar.get(Calendar.DAY_OF_WEEK);

					String today = "";

					switch (weekday) {
					case Calendar.SUNDAY:
						today = "Sunday";
						break;
					case Calendar.MONDAY:
						today = "Monday";
						break;
					case Calendar.TUESDAY:
						today = "Tuesday";
						break;
					case Calendar.WEDNESDAY:
						today = "Wednesday";
						break;
					case Calendar.THURSDAY:
						today = "Thursday";
						break;
					case Calendar.FRIDAY:
						today = "Friday";
						break;
					case Calendar.SATURDAY:
						today = "Saturday";
						break;
					}

					SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
							"HH:mm");
					// Same HH:mm reduction as for the API schedule, so asset times must also be in
					// HH:mm form.
					String currentTime = simpleDateFormat.format(calendar.getTime());

					boolean isShowPlaying = false;

					for (RadioScheduleModel radioScheduleModel : mRadioScheduleModelList) {
						if (radioScheduleModel.getDay().equalsIgnoreCase(today)) {
							isShowPlaying = false;
							boolean isPrevItemCurrentItem = false;
							String nextProgramTitle = "";
							for (RadioScheduleEvent radioScheduleEvent : radioScheduleModel.getEvents()) {
								String showStartTime = radioScheduleEvent.getShowTime();
								String showEndTime = radioScheduleEvent.getShowTimeEnd();

								@SuppressLint("SimpleDateFormat")
								SimpleDateFormat format = new SimpleDateFormat("HH:mm");
								try {
									Date showStart = format.parse(showStartTime);
									Date showEnd = format.parse(showEndTime);
									Date now = format.parse(currentTime);

									if (isPrevItemCurrentItem) {
										isPrevItemCurrentItem = false;
										nextProgramTitle = getString(R.string.label_next) + radioScheduleEvent.getShowTitle();
									}

									// Same overlap rule as above: the last matching event in the
									// asset list wins.
									if (BasicUtils.isOnAir(showStart, showEnd, now)) {
										isPrevItemCurrentItem = true;
										isShowPlaying = true;
										mInvisibleLayout.setVisibility(View.GONE);
										mTextNowPlaying.setVisibility(View.VISIBLE);

										SharedPrefsUtils.setNowPlayingTitle(getActivity(), getString(R.string.label_now_playing_on_radio) + radioScheduleEvent.getShowTitle());

										// Showing Program time
										if (radioScheduleEvent.getShowTime() != null && radioScheduleEvent.getShowTimeEnd() != null) {
											mInvisibleLayout.setVisibility(View.GONE);
											mProgramTimeTextView.setText(radioScheduleEvent.getShowTime() + "   -   " + radioScheduleEvent.getShowTimeEnd());
										}
									}
								} catch (ParseException e) {
									e.printStackTrace();
								}
							}
							if (isShowPlaying) {
								mInvisibleLayout.setVisibility(View.GONE);
								mTextNowPlaying.setVisibility(View.VISIBLE);
							} else {
								mInvisibleLayout.setVisibility(View.VISIBLE);
								mTextNowPlaying.setVisibility(View.GONE);
								SharedPrefsUtils.setNowPlayingTitle(getActivity(), "");
							}

						}

						if (isShowPlaying) {
							mInvisibleLayout.setVisibility(View.GONE);
							mTextNowPlaying.setVisibility(View.VISIBLE);
						} else {
							mInvisibleLayout.setVisibility(View.VISIBLE);
							mTextNowPlaying.setVisibility(View.GONE);
						}
					}
				} else {
					// The asset was unreadable, malformed or empty, so the tab falls back to the
					// placeholder and clears the stored title.
					mInvisibleLayout.setVisibility(View.VISIBLE);
					mTextNowPlaying.setVisibility(View.GONE);
					SharedPrefsUtils.setNowPlayingTitle(getActivity(), "");
				}
			}
		}
		return mView;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Fails fast at attach time rather than on the first play/pause click.
		if (context instanceof PlayPauseListener) {
			playPauseListener = (PlayPauseListener) context;
		} else {
			throw new RuntimeException(context.toString()
					+ " must implement PlayPauseListener");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Dropping the host reference here means a click arriving after detach would dereference
		// null.
		playPauseListener = null;
	}

	@Override
	public void updatePlayList(List<RadioUpcomingModel> radioUpcomingModelList) {
		if (radioUpcomingModelList != null && radioUpcomingModelList.size() > 0) {
			if (radioUpcomingModelList.get(0).getShowTitle() != null) {
				mInvisibleLayout.setVisibility(View.GONE);
				mTextNowPlaying.setVisibility(View.VISIBLE);
				// Unlike onCreateView, this stores the first upcoming show's own title after the
				// label.
				SharedPrefsUtils.setNowPlayingTitle(getActivity(), getString(R.string.label_now_playing_on_radio) + radioUpcomingModelList.get(0).getShowTitle());

				// Showing Program time
				if (radioUpcomingModelList.get(0).getShowTime() != null
						&& radioUpcomingModelList.get(0).getShowTimeEnd() != null) {
					mProgramTimeTextView.setText(radioUpcomingModelList.get(0)
							.getShowTime()
							+ "   -   "
							+ radioUpcomingModelList.get(0).getShowTimeEnd());
				}
			} else {
				// Only the label is hidden here; the placeholder keeps its current visibility.
				mTextNowPlaying.setVisibility(View.GONE);

			}
		} else {
			// An empty or null push falls back to the static API schedule, not to the instance
			// list passed earlier.
			if (mRadioScheduleModelListFromAPI != null
					&& mRadioScheduleModelListFromAPI.size() > 0) {
				Calendar calendar = Calendar.getInstance();
				int weekday = calendar.get(Calendar.DAY_OF_WEEK);

				String today = "";

				switch (weekday) {
				case Calendar.SUNDAY:
					today = "Sunday";
					break;
				case Calendar.MONDAY:
					today = "Monday";
					break;
				case Calendar.TUESDAY:
					today = "Tuesday";
					break;
				case Calendar.WEDNESDAY:
					today = "Wednesday";
					break;
				case Calendar.THURSDAY:
					today = "Thursday";
					break;
				case Calendar.FRIDAY:
					today = "Friday";
					break;
				case Calendar.SATURDAY:
					today = "Saturday";
					break;
				}

				SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
						"HH:mm");
				String currentTime = simpleDateFormat.format(calendar
						.getTime());

				boolean isShowPlaying = false;

				// Same scan as in onCreateView: today's events in order, with the last on-air
				// match winning.
				for (RadioScheduleModel radioScheduleModel : mRadioScheduleModelListFromAPI) {
					if (radioScheduleModel.getDay().equalsIgnoreCase(today)) {
						isShowPlaying = false;
						boolean isPrevItemCurrentItem = false;
						String nextProgramTitle = "";
						for (RadioScheduleEvent radioScheduleEvent : radioScheduleModel
								.getEvents()) {

							String showStartTime = radioScheduleEvent
									.getShowTime();
							String showEndTime = radioScheduleEvent
									.getShowTimeEnd();

							@SuppressLint("SimpleDateFormat")
							SimpleDateFormat format = new SimpleDateFormat(
									"HH:mm");
							try {
								Date showStart = format.parse(showStartTime);
								Date showEnd = format.parse(showEndTime);
								Date now = format.parse(currentTime);

								if (isPrevItemCurrentItem) {
									isPrevItemCurrentItem = false;
									nextProgramTitle = getString(R.string.label_next)
											+ radioScheduleEvent
													.getShowTitle();
								}

								if (BasicUtils.isOnAir(showStart, showEnd, now)) {
									isPrevItemCurrentItem = true;
									isShowPlaying = true;
									mInvisibleLayout
											.setVisibility(View.GONE);
									mTextNowPlaying
											.setVisibility(View.VISIBLE);

									SharedPrefsUtils.setNowPlayingTitle(getActivity(), getString(R.string.label_now_playing_on_radio) + radioScheduleEvent.getShowTitle());

									// Showing Program time
									if (radioScheduleEvent.getShowTime() != null
											&& radioScheduleEvent
													.getShowTimeEnd() != null) {
										mInvisibleLayout
												.setVisibility(View.GONE);
										mProgramTimeTextView
												.setText(radioScheduleEvent
														.getShowTime()
														+ "   -   "
														+ radioScheduleEvent
																.getShowTimeEnd());
									}
								}
							} catch (ParseException e) {
								e.printStackTrace();
							}
						}
						if (isShowPlaying) {
							mInvisibleLayout.setVisibility(View.GONE);
							mTextNowPlaying.setVisibility(View.VISIBLE);
						} else {
							mInvisibleLayout.setVisibility(View.VISIBLE);
							mTextNowPlaying.setVisibility(View.GONE);
							SharedPrefsUtils.setNowPlayingTitle(getActivity(), "");
						}

					}

					if (isShowPlaying) {
						mInvisibleLayout.setVisibility(View.GONE);
						mTextNowPlaying.setVisibility(View.VISIBLE);
					} else {
						mInvisibleLayout.setVisibility(View.VISIBLE);
						mTextNowPlaying.setVisibility(View.GONE);
					}
				}
			} else if (mRadioScheduleModelListFromAPI != null
					&& mRadioScheduleModelListFromAPI.size() >= 1) {
				mInvisibleLayout.setVisibility(View.VISIBLE);
				mTextNowPlaying.setVisibility(View.GONE);
				SharedPrefsUtils.setNowPlayingTitle(getActivity(), "");
			} else {
				// Reparses the asset on every such push, replacing the static local list each
				// time.
				setRadioScheduleModelListFromLocal();

				if (mRadioScheduleModelList != null
						&& mRadioScheduleModelList.size() > 0) {
					Calendar calendar = Calendar.getInstance();
					int weekday = calendar.get(Calendar.DAY_OF_WEEK);

					String today = "";

					switch (weekday) {
					case Calendar.SUNDAY:
						today = "Sunday";
						break;
					case Calendar.MONDAY:
						today = "Monday";
						break;
					case Calendar.TUESDAY:
						today = "Tuesday";
						break;
					case Calendar.WEDNESDAY:
						today = "Wednesday";
						break;
					case Calendar.THURSDAY:
						today = "Thursday";
						break;
					case Calendar.FRIDAY:
						today = "Friday";
						break;
					case Calendar.SATURDAY:
						today = "Saturday";
						break;
					}

					SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
					String currentTime = simpleDateFormat.format(calendar.getTime());

					boolean isShowPlaying = false;

					// Same scan over the asset schedule, with identical day matching and HH:mm
					// comparison.
					for (RadioScheduleModel radioScheduleModel : mRadioScheduleModelList) {
						if (radioScheduleModel.getDay().equalsIgnoreCase(today)) {
							isShowPlaying = false;
							boolean isPrevItemCurrentItem = false;
							String nextProgramTitle = "";
							for (RadioScheduleEvent radioScheduleEvent : radioScheduleModel.getEvents()) {
								String showStartTime = radioScheduleEvent.getShowTime();
								String showEndTime = radioScheduleEvent.getShowTimeEnd();

								@SuppressLint("SimpleDateFormat")
								SimpleDateFormat format = new SimpleDateFormat("HH:mm");
								try {
									Date showStart = format.parse(showStartTime);
									Date showEnd = format.parse(showEndTime);
									Date now = format.parse(currentTime);

									if (isPrevItemCurrentItem) {
										isPrevItemCurrentItem = false;
										nextProgramTitle = getString(R.string.label_next)
												+ radioScheduleEvent.getShowTitle();
									}

									if (BasicUtils.isOnAir(showStart, showEnd, now)) {
										isPrevItemCurrentItem = true;
										isShowPlaying = true;
										mInvisibleLayout.setVisibility(View.GONE);
										mTextNowPlaying.setVisibility(View.VISIBLE);

										SharedPrefsUtils.setNowPlayingTitle(getActivity(), getString(R.string.label_now_playing_on_radio) + radioScheduleEvent.getShowTitle());

										// Showing Program time
										if (radioScheduleEvent.getShowTime() != null && radioScheduleEvent.getShowTimeEnd() != null) {
											mInvisibleLayout.setVisibility(View.GONE);
											mProgramTimeTextView.setText(radioScheduleEvent.getShowTime() + "   -   " + radioScheduleEvent.getShowTimeEnd());
										}
									}
								} catch (ParseException e) {
									e.printStackTrace();
								}
							}
							if (isShowPlaying) {
								mInvisibleLayout.setVisibility(View.GONE);
								mTextNowPlaying.setVisibility(View.VISIBLE);
							} else {
								mInvisibleLayout.setVisibility(View.VISIBLE);
								mTextNowPlaying.setVisibility(View.GONE);
								SharedPrefsUtils.setNowPlayingTitle(getActivity(), "");
							}

						}

						if (isShowPlaying) {
							mInvisibleLayout.setVisibility(View.GONE);
							mTextNowPlaying.setVisibility(View.VISIBLE);
						} else {
							mInvisibleLayout.setVisibility(View.VISIBLE);
							mTextNowPlaying.setVisibility(View.GONE);
						}
					}
				} else {
					// Nothing could be determined, so the placeholder shows and the stored title
					// is cleared.
					mInvisibleLayout.setVisibility(View.VISIBLE);
					mTextNowPlaying.setVisibility(View.GONE);
					SharedPrefsUtils.setNowPlayingTitle(getActivity(), "");
				}
			}
		}
	}

	@Override
	public void volumeChange() {
		mAudioManager = (AudioManager) getActivity().getSystemService(
				Context.AUDIO_SERVICE);
		// Setting progress may trigger onProgressChanged, which writes the same level back to the
		// stream.
		if (seekArc != null) {
			seekArc.setProgress(mAudioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC));
		}

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistering Broadcast Receiver
		if (broadcastReceiver != null) {
			// Pairs with the registration in onCreate.
			getActivity().unregisterReceiver(broadcastReceiver);
		}
	}

	/**
	 * Declared as a field initializer, so it already exists when onCreate registers it.
	 */
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		// Receives the remaining time broadcast by Timer_Service
		@Override
		public void onReceive(Context context, Intent intent) {
			// The remaining time arrives as a preformatted string under the "time" extra and is
			// shown after the timer label.
			String time = intent.getStringExtra("time");

			// Make the timer label visible
			running_time.setVisibility(View.VISIBLE);

			// Show the remaining time
			running_time.setText(getString(R.string.label_timer_running) + time);

			// Exact text match, so the service must send zero-padded HH:mm:ss. At one second left,
			// the host's pause_method is called and the label is hidden. The cast requires the
			// activity to implement App_pause.
			if (time.equalsIgnoreCase("00:00:01")) {
				((App_pause) getActivity()).pause_method("0:0:0");
				running_time.setVisibility(View.GONE);
			}
		}
	};

	public void setTimer() {
		// INVISIBLE keeps the label's layout space, unlike the GONE used when the countdown ends.
		running_time.setVisibility(View.INVISIBLE);
	}

	public String loadJSONFromAsset() {
		// Reads all of schedule.json into memory and decodes it as UTF-8. The buffer is sized from
		// available() and filled by a single read call.
		String json = null;
		try {
			InputStream is = getActivity().getAssets().open("schedule.json");
			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();
			json = new String(buffer, "UTF-8");

		} catch (IOException ex) {
			ex.printStackTrace();
			// A null return makes parsing fail in setRadioScheduleModelListFromLocal, where the
			// catch covers both JSON and null-pointer failures.
			return null;
		}
		return json;
	}

	/*
	 * Fills mRadioScheduleModelList from the bundled schedule.json asset when
	 * no schedule came from the API
	 */
	public void setRadioScheduleModelListFromLocal() {
		// Parses only when no non-empty API schedule is stored. Expected shape: an object with a
		// "schedule" array of days, each holding "day" and an "events" array. Every event needs
		// show_id, show_time, show_time_end and show_title, since getString throws when a key is
		// missing.
		if (mRadioScheduleModelListFromAPI == null
				|| mRadioScheduleModelListFromAPI.size() < 1) {
			try {
				JSONObject jsonObject = new JSONObject(loadJSONFromAsset());
				JSONArray scheduleArray = jsonObject.getJSONArray("schedule");

				// The list is replaced before parsing. A failure part-way leaves the days parsed
				// so far, while a failure at the top level keeps the previous list.
				mRadioScheduleModelList = new ArrayList<>();

				for (int i = 0; i < scheduleArray.length(); i++) {
					JSONObject mainScheduleObject = scheduleArray.getJSONObject(i);
					Log.d("day-->", mainScheduleObject.getString("day"));
					String day = mainScheduleObject.getString("day");

					// Inside array
					JSONArray eventsArray = mainScheduleObject
							.getJSONArray("events");

					RadioScheduleModel mRadioScheduleModel = new RadioScheduleModel();
					mRadioScheduleModel.setDay(day);

					List<RadioScheduleEvent> radioScheduleEvents = new ArrayList<>();

					// Events keep their asset order, which the "next show" tracking in the
					// selection loops depends on.
					for (int j = 0; j < eventsArray.length(); j++) {
						JSONObject mainEventsObject = eventsArray
								.getJSONObject(j);

						String show_id = mainEventsObject
								.getString("show_id");
						String show_time = mainEventsObject
								.getString("show_time");
						String show_time_end = mainEventsObject
								.getString("show_time_end");
						String show_title = mainEventsObject
								.getString("show_title");

						RadioScheduleEvent mRadioScheduleEvent = new RadioScheduleEvent();
						mRadioScheduleEvent.setShowId(show_id);
						mRadioScheduleEvent.setShowTime(show_time);
						mRadioScheduleEvent.setShowTimeEnd(show_time_end);
						mRadioScheduleEvent.setShowTitle(show_title);
						radioScheduleEvents.add(mRadioScheduleEvent);
					}
					mRadioScheduleModel.setEvents(radioScheduleEvents);
					// One model per JSON day object; duplicate day names are kept as separate
					// entries, and each one that matches today is scanned in turn.
					mRadioScheduleModelList.add(mRadioScheduleModel);
				}
			} catch (JSONException | NullPointerException e) {
				e.printStackTrace();
			}
		}
	}
}
