/*
 * Runnable that uses an integer id fixed at construction to choose one of fifteen actions on a
 * stored target object, casting the target to the type that action expects. Ids 0 to 13 each
 * select their own case, and every other id goes to the default branch. The actions include
 * calling static helpers, guarded state updates on views and readers, and building and binding a
 * camera preview and frame-analysis pipeline to the host's lifecycle.
 */
package androidx.activity;

import actions.DisabledAction;

import logging.LogTags;

import views.HolderView;

import cameracore.AnalysisOptions;

import camera.ReaderProxy;
import app.camera.preview.PreviewSettings;
import camera.FrameAnalysis;
import camera.LensFilter;
import camera.LensSelector;

import callbacks.ScheduledCallback;
import callbacks.SessionController;
import callbacks.DispatchingAnalyzer;

import listeners.StateListener;

import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.drarara.base.ui.transaction.TransactionFragment;
import com.drarara.base.ui.transaction.TransactionFragment$concatVideos$1$3$1;
import com.weltevo.base.view.LoadingView;

import java.util.LinkedHashSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import cameraview.CameraPreviewHost;

import tooYoung.ModelManager;

public final class Wwwwwwwwwwwwwwwwwwwwwwwwwwww_2 implements Runnable {
   /**
    * Static, so every instance shares this single background thread, and the analyzer set in case
    * 12 processes one frame at a time.
    */
   private static final ExecutorService ANALYSIS_EXECUTOR = Executors.newSingleThreadExecutor();
   /**
    * Selects the branch in run; the target must have the type that branch casts to, or the cast
    * throws ClassCastException.
    */
   public final int Wwwwwwwwwwwwwwwwwwwwwww;
   public final Object Wwwwwwwwwwwwwwwwwwwwww;

   public Wwwwwwwwwwwwwwwwwwwwwwwwwwww_2(int id, Object target) {
      this.Wwwwwwwwwwwwwwwwwwwwwww = id;
      this.Wwwwwwwwwwwwwwwwwwwwww = target;
   }

   // Runs the action selected by the id given at construction on the stored target.
   @Override
   public final void run() {
      switch (this.Wwwwwwwwwwwwwwwwwwwwwww) {
         case 0:
            Wwwwwwwwwwwwwwwwwwwwwwwwwww_2.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww((Wwwwwwwwwwwwwwwwwwwwwwwwwww_2)this.Wwwwwwwwwwwwwwwwwwwwww);
            break;
         case 1:
            ((cameracore.PendingAction)this.Wwwwwwwwwwwwwwwwwwwwww).perform();
            break;
         case 2:
            // Does nothing once the check is cancelled; otherwise it passes whether the host state
            // equals 6, then stops the host with argument true.
            SessionController.SessionCallback.DelayedCheck check = (SessionController.SessionCallback.DelayedCheck)this.Wwwwwwwwwwwwwwwwwwwwww;
            if (!check.cancelled) {
               boolean stateMatches;
               if (check.parent.host.state == 6) {
                  stateMatches = true;
               } else {
                  stateMatches = false;
               }

               ModelManager.update(null, stateMatches);
               check.parent.host.stop(true);
            }
            break;
         case 3:
            ScheduledCallback.invoke((ScheduledCallback)this.Wwwwwwwwwwwwwwwwwwwwww);
            break;
         case 4:
            ReaderProxy proxy = (ReaderProxy)this.Wwwwwwwwwwwwwwwwwwwwww;
            // Holding the proxy lock makes setting the closing flag and stopping the delegate one
            // step for other holders of that lock; the proxy is closed here only when its open
            // count is zero.
            synchronized (proxy.lock) {
               proxy.closing = true;
               proxy.delegate.stop();
               if (proxy.openCount == 0) {
                  proxy.close();
               }
            }
            break;
         case 5:
            View view = (View)this.Wwwwwwwwwwwwwwwwwwwwww;
            // The input_method service is an InputMethodManager; flag 0 requests the soft keyboard
            // for this view with no extra flags.
            Object service = view.getContext().getSystemService("input_method");
            ((InputMethodManager)service).showSoftInput(view, 0);
            break;
         case 6:
            widget.DelayedProgressBar progressBar = (widget.DelayedProgressBar)this.Wwwwwwwwwwwwwwwwwwwwww;
            // The pending flag is cleared first; if the bar was dismissed in the meantime it stays
            // hidden, otherwise the show time is recorded and visibility 0, View.VISIBLE, is
            // applied.
            progressBar.showPending = false;
            if (!progressBar.dismissed) {
               progressBar.shownAt = System.currentTimeMillis();
               progressBar.setVisibility(0);
            }
            break;
         case 7:
            DisabledAction action = (DisabledAction)this.Wwwwwwwwwwwwwwwwwwwwww;
            action.getClass();
            throw null;
         case 8:
            HolderView holderView = (HolderView)this.Wwwwwwwwwwwwwwwwwwwwww;
            int defaultMode = HolderView.Config.DEFAULT_MODE;
            holderView.refresh();
            break;
         case 9:
            ((player.PlayerHolder)this.Wwwwwwwwwwwwwwwwwwwwww).setPlayer(null);
            break;
         case 10:
            com.google.android.exoplayer2.ui.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww_2 playerView = (com.google.android.exoplayer2.ui.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww_2)this.Wwwwwwwwwwwwwwwwwwwwww;
            int constant = com.google.android.exoplayer2.ui.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww_2.Kkkkkk;
            playerView.Wwwwwwwwwwwwwwwwwwwwwwwwwwwww(false);
            break;
         case 11:
            ((StateListener)this.Wwwwwwwwwwwwwwwwwwwwww).onStateChanged(2);
            break;
         case 12:
            CameraPreviewHost host = (CameraPreviewHost)this.Wwwwwwwwwwwwwwwwwwwwww;
            host.getClass();

            try {
               factory.UseCaseFactory previewFactory = host.useCaseFactory;
               // Builds a preview fed to the host's view surface, a lens selector with an empty
               // filter set, and an analysis use case with backpressure option 0, then binds all
               // three.
               PreviewSettings.Builder previewBuilder = new PreviewSettings.Builder();
               previewFactory.getClass();
               PreviewSettings preview = factory.UseCaseFactory.buildPreview(previewBuilder);
               factory.UseCaseFactory selectorFactory = host.useCaseFactory;
               LinkedHashSet<LensFilter> filters = new LinkedHashSet<>();
               selectorFactory.getClass();
               LensSelector selector = new LensSelector(filters);
               preview.setSurfaceProvider(host.previewView.getSurfaceProvider());
               factory.UseCaseFactory analysisFactory = host.useCaseFactory;
               FrameAnalysis.Builder analysisBuilder = new FrameAnalysis.Builder();
               analysisBuilder.options.insertOption(AnalysisOptions.BACKPRESSURE_STRATEGY, 0);
               analysisFactory.getClass();
               FrameAnalysis analysis = factory.UseCaseFactory.buildAnalysis(analysisBuilder);
               // Every run reuses one shared single-thread executor for the analyzer.
               analysis.setAnalyzer(ANALYSIS_EXECUTOR, new DispatchingAnalyzer(10, host));
               androidx.camera.lifecycle.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww_2 provider;
               // When host.camera is already set, a provider method is called before binding
               // again, and the newly bound camera replaces the old reference.
               if (host.camera != null) {
                  provider = (androidx.camera.lifecycle.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww_2)host.cameraProviderFuture.get();
                  provider.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww();
               }

               host.camera = ((androidx.camera.lifecycle.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww_2)host.cameraProviderFuture.get()).Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(host.lifecycleOwner, selector, preview, analysis);
            } catch (Exception e) {
               Log.e(LogTags.tag(), Log.getStackTraceString(e));
            }
            break;
         case 13:
            TransactionFragment$concatVideos$1$3$1.onConcatDone((TransactionFragment)this.Wwwwwwwwwwwwwwwwwwwwww);
            break;
         // Every id outside 0 to 13 lands here, so the target must be a LoadingView.
         default:
            LoadingView.onDelayElapsed((LoadingView)this.Wwwwwwwwwwwwwwwwwwwwww);
      }

   }
}
