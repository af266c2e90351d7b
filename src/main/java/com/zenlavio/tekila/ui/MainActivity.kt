package com.zenlavio.tekila.ui

import android.annotation.SuppressLint
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import android.os.StrictMode
import android.view.MotionEvent
import android.view.View

import androidx.annotation.RawRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.net.toUri
import androidx.lifecycle.lifecycleScope

import com.zenlavio.pos.R
import com.zenlavio.tekila.domain.model.DeviceSettings
import com.zenlavio.tekila.domain.model.OrderNotification
import com.google.android.material.bottomnavigation.BottomNavigationView

import java.lang.ref.WeakReference

import kotlinx.coroutines.launch

import org.koin.androidx.viewmodel.ext.android.viewModel

import unnamed.ActivityMainBinding
import unnamed.BottomBarState
import unnamed.MainDestinationListener
import unnamed.MainViewModel
import unnamed.MainViewModelFlowHandler
import unnamed.MainViewModelTask
import unnamed.NavigatorState
import unnamed.am2
import unnamed.applyWindowInsets
import unnamed.bs1
import unnamed.cp
import unnamed.cs1
import unnamed.dr1
import unnamed.ep3
import unnamed.f3
import unnamed.i3
import unnamed.l7
import unnamed.logEvent
import unnamed.observeEventsWithLifecycle
import unnamed.observeWithLifecycle
import unnamed.s31
import unnamed.uo3
import unnamed.wc3
import unnamed.zx1

class MainActivity : l7() {
    private lateinit var binding: ActivityMainBinding
    private lateinit var navController: dr1
    private var mediaPlayer: MediaPlayer? = null
    private val viewModel: MainViewModel by viewModel()
    private var navigatorState: NavigatorState? = null
    /**
     * All flags start false, so until the first bottom bar state arrives, notifications are handed
     * on without an alarm.
     */
    private var bottomBarState: BottomBarState = BottomBarState(false, false, false, false, false, false)

    @SuppressLint("NonConstantResourceId")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Lifts every StrictMode thread check for this thread, so disk or network work here is not
        // flagged.
        StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.Builder().permitAll().build())

        val view = layoutInflater.inflate(R.layout.activity_main, null, false)
        val layout = view as ConstraintLayout
        // Tracks which required view is being looked up, so the final exception names the one that
        // was missing.
        var id = R.id.nav_view
        val navView = s31.w(view, R.id.nav_view) as BottomNavigationView?
        if (navView != null) {
            id = R.id.snackbar_anchor
            val snackbarAnchor = s31.w(view, R.id.snackbar_anchor)
            if (snackbarAnchor != null) {
                binding = ActivityMainBinding(layout, layout, navView, snackbarAnchor)
                setContentView(layout)
                applyWindowInsets(binding.container as ConstraintLayout, 7)
                applyWindowInsets(binding.navView as BottomNavigationView, 1)

                val navHostView: View
                // Below API 28 the host view is found by id, and a missing view throws.
                if (Build.VERSION.SDK_INT >= 28) {
                    navHostView = f3.p(this)
                } else {
                    navHostView = findViewById<View>(R.id.nav_host_fragment_activity_main)
                        ?: throw IllegalArgumentException("ID does not reference a View inside this Activity")
                }

                // Walks up from the host view to the first view carrying a NavController.
                val foundNavController = am2.H(am2.M(am2.K(navHostView, i3(14)), i3(15))) as dr1?
                if (foundNavController != null) {
                    navController = foundNavController
                    val bottomNavigationView: bs1 = binding.navView as BottomNavigationView
                    bottomNavigationView.setOnItemSelectedListener(cp(8, foundNavController))
                    // The destination listener gets only a weak reference to the bottom bar.
                    val weakReference = WeakReference(bottomNavigationView)
                    foundNavController.a(cs1(weakReference, foundNavController))
                    navController.a(MainDestinationListener(this))
                    // While this screen is shown, the hardware volume keys adjust the music
                    // stream, which is separate from the alarm's ringtone attributes.
                    this.volumeControlStream = AudioManager.STREAM_MUSIC

                    observeEventsWithLifecycle(viewModel.navEvents, ::processNavigation)
                    observeWithLifecycle(viewModel.networkState, ::processNetworkViewState)
                    observeWithLifecycle(viewModel.orderNotifications, ::processOrderNotifications)
                    observeWithLifecycle(viewModel.bottomBarState, ::processBottomBarState)
                    observeWithLifecycle(viewModel.settings, ::processSettings)
                    return
                }
                // Reached only when no NavController was found for the host view.
                throw IllegalStateException("Activity $this does not have a NavController set on 2131231083")
            }
        }
        throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Starts the view model's flow subscriptions in its own scope.
        val mainViewModel = viewModel
        val repository = mainViewModel.repository
        s31.b0(ep3(repository.changes, MainViewModelFlowHandler(mainViewModel, null, 5), 7, false), mainViewModel)
        s31.b0(ep3(repository.updates, MainViewModelFlowHandler(mainViewModel, null, 1), 7, false), mainViewModel)
        s31.b0(ep3(mainViewModel.connection.status, MainViewModelFlowHandler(mainViewModel, null, 0), 7, false), mainViewModel)
        val eventManager = mainViewModel.eventManager
        s31.b0(ep3(eventManager.notifications, MainViewModelFlowHandler(mainViewModel, null, 3), 7, false), mainViewModel)
        s31.b0(
            ep3(wc3(eventManager.state, eventManager, 12, false), MainViewModelFlowHandler(mainViewModel, null, 4), 7, false),
            mainViewModel
        )
        s31.b0(ep3(repository.events, MainViewModelFlowHandler(mainViewModel, null, 2), 7, false), mainViewModel)
    }

    private fun processNavigation(navEvent: MainViewModel.NavEvent) {
        when (navEvent) {
            is MainViewModel.NavEvent.SetNavigatorState -> {
                navigatorState = navEvent.navigatorState
            }

            is MainViewModel.NavEvent.NavigateToOrdersTab -> {
                navigateToOrdersTab()
            }

            else -> Unit
        }
    }

    fun navigateToOrdersTab() {
        val currentDestination = navController.b.f()
        if (currentDestination != null && currentDestination.o.a == R.id.order_detail) {
            // Pops the order detail screen off the back stack.
            val controllerState = navController.b
            // Nothing is popped when the back stack is empty.
            if (!controllerState.f.isEmpty()) {
                val destination = controllerState.f()!!
                if (controllerState.k(destination.o.a, true, false)) {
                    controllerState.b()
                }
            }
        }

        // Selecting only when different avoids re-selecting the tab already shown.
        if ((binding.navView as BottomNavigationView).selectedItemId != R.id.navigation_orders_in_progress) {
            (binding.navView as BottomNavigationView).selectedItemId = R.id.navigation_orders_in_progress
        }
    }

    private fun processNetworkViewState(isNetworkAvailable: Boolean) {
    }

    private fun processOrderNotifications(orderNotification: OrderNotification) {
        when (orderNotification) {
            is OrderNotification.NewOrderNotification -> {
                // The alarm plays only when the bottom bar flag is set; either way the
                // notification reaches the view model.
                if (bottomBarState.newOrder) {
                    showAlarmAndHandleOrderNotification(R.raw.new_order_alert, orderNotification)
                } else {
                    viewModel.viewAction(
                        MainViewModel.ViewAction.HandleOrderNotification(
                            orderNotification
                        )
                    )
                }
            }

            is OrderNotification.TimeoutOrderNotification -> {
                if (bottomBarState.timeoutOrder) {
                    // Same rule as new orders, gated by the timeout flag and using the timeout
                    // sound.
                    showAlarmAndHandleOrderNotification(
                        R.raw.order_timeout_alert,
                        orderNotification
                    )
                } else {
                    viewModel.viewAction(
                        MainViewModel.ViewAction.HandleOrderNotification(
                            orderNotification
                        )
                    )
                }
            }

            is OrderNotification.CancelNewOrderNotification -> {
                // A cancellation never plays a sound.
                viewModel.viewAction(
                    MainViewModel.ViewAction.HandleOrderNotification(
                        orderNotification
                    )
                )
            }
        }
    }

    private fun processBottomBarState(bottomBarState: BottomBarState) {
        this.bottomBarState = bottomBarState
    }

    private fun processSettings(settings: DeviceSettings) {
        lifecycleScope.launch {
            // Any failure in normalizing or applying the locale skips the confirmation update and
            // is only logged.
            runCatching {
                val resources = this@MainActivity.resources
                val newSettings = settings.normalize(resources)
                LocaleManager.applyAppLocale(this@MainActivity, newSettings)
                newSettings.isOrderConfirmationEnabled
            }.onSuccess { isOrderConfirmationEnabled ->
                viewModel.viewAction(
                    MainViewModel.ViewAction.AcceptNewOrderConfirmation(
                        withConfirmation = isOrderConfirmationEnabled
                    )
                )
            }.onFailure {
                logEvent(viewModel.logger, "Failed to apply locale")
            }
        }
    }

    override fun onResume() {
        super.onResume()
        val mainViewModel = viewModel
        uo3.x(zx1.d(mainViewModel.launchContext()), null, MainViewModelTask(mainViewModel, null, 5), 3)
        logEvent(mainViewModel.logger, "app-on-resume")
    }

    override fun onPause() {
        super.onPause()
        logEvent(viewModel.logger, "app-on-pause")
    }

    private fun showAlarmAndHandleOrderNotification(
        @RawRes alarmRes: Int,
        orderNotification: OrderNotification
    ) {
        // A playing alarm is stopped and released before a new one is created, so two never sound
        // together.
        if (mediaPlayer?.isPlaying == true) {
            mediaPlayer?.stop()
            mediaPlayer?.release()
        }

        mediaPlayer = MediaPlayer().apply {
            // Loops until a touch stops it in dispatchTouchEvent.
            isLooping = true
            setAudioAttributes(
                AudioAttributes
                    .Builder()
                    .setContentType(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                    .build()
            )
            setDataSource(this@MainActivity, "android.resource://$packageName/${alarmRes}".toUri())
            // The notification is handed on only once playback starts, so its handling waits on
            // preparation.
            setOnPreparedListener {
                start()
                viewModel.viewAction(
                    MainViewModel.ViewAction.HandleOrderNotification(
                        orderNotification
                    )
                )
            }
            // If the player fails, the notification is still handed on, just without sound.
            setOnErrorListener { _, what, extra ->
                viewModel.viewAction(
                    MainViewModel.ViewAction.HandleOrderNotification(
                        orderNotification
                    )
                )
                // Returning true marks the error handled, so the completion listener is not
                // called.
                true
            }
            // Returns at once; playback begins in the prepared listener.
            prepareAsync()
        }
    }

    /**
     * Any touch stops a playing alarm and drops the player, so the next alarm starts from scratch.
     */
    private fun checkAndStopAudioOnTouch(ev: MotionEvent) {
        if (mediaPlayer?.isPlaying == true) {
            mediaPlayer?.stop()
            mediaPlayer?.release()
            mediaPlayer = null
        }
    }

    /**
     * Checks every touch before child views see it, then passes it on unchanged.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        checkAndStopAudioOnTouch(ev)
        return super.dispatchTouchEvent(ev)
    }
}
