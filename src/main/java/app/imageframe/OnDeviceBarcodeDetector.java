/*
 * Runs barcode detection on an image frame through a native model store and records telemetry
 * about every attempt. detect holds the instance lock while it times the store call and hands the
 * outcome, success or coded failure, to logMetrics. logMetrics tallies barcode formats and value
 * types, logs a per-call event, adds the latency to a per-event aggregator kept in the event
 * logger and flushes percentile statistics when the logger allows, then sends a usage report at
 * most once per 30 minutes. The static firstRun flag is shared by all instances and cleared after
 * the first successful detection.
 */
package app.imageframe;

import reporting.MethodCall;
import reporting.UsageReport;

import telemetry.AggregatedEvent;
import telemetry.BarcodeDetectionEvent;
import telemetry.BarcodeDetectionEventBuilder;
import telemetry.GroupedSamples;
import telemetry.ListBuilder;
import telemetry.ListGroupedSamples;
import telemetry.SampleList;
import telemetry.SampleIterator;
import telemetry.LogEntry;
import telemetry.LatencyStats;
import telemetry.BarcodeFormat;
import telemetry.ValueType;
import telemetry.AggregatedEventBuilder;
import telemetry.ModelType;
import telemetry.ErrorCode;
import telemetry.EventName;
import telemetry.LogRecordBuilder;
import telemetry.LatencyStatsBuilder;
import telemetry.EventLogger;
import telemetry.UploadTimeRecorder;
import telemetry.TelemetryReporter;

import api.Barcode;
import api.DetectionOptions;
import callbacks.DetectorHolder;
import common.BaseDetector;
import common.Config;
import app.error.CodedException;
import app.vision.ImageFrame;
import support.Cache;
import support.Status;

import android.content.Context;
import android.os.SystemClock;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Concrete implementation of {@link Barcode} Detector using on device machine learning model.
 */
public final class OnDeviceBarcodeDetector
    extends BaseDetector<List<Barcode>, ImageFrame> {

  public final ModelLoader store;
  public final DetectionOptions options;
  public final EventLogger clock;
  /**
   * Never set here, so it stays false unless assigned from outside; it picks the thick or thin
   * model type in flushed records and the usage report's api id (24302 when true, 24301 when
   * false).
   */
  public boolean enabled;
  public final Cache config =
      new Cache();

  /**
   * Static, so one successful detection on any instance clears it for all of them.
   */
  public static boolean firstRun = true;
  public static final Status defaultOptions = Status.DEFAULT;

  public final TelemetryReporter uploadThrottle;

  public OnDeviceBarcodeDetector(
      Config mlKitContext,
      DetectionOptions options,
      ModelLoader nativeModelStore,
      EventLogger clock) {
    if (mlKitContext == null) {
      throw new NullPointerException("MlKitContext can not be null");
    }
    this.options = options;
    this.store = nativeModelStore;
    this.clock = clock;
    Context context = mlKitContext.getApplicationContext();
    this.uploadThrottle = new TelemetryReporter(context);
  }

  @Override
  public final List detect(ImageFrame image) throws CodedException {
    List<Barcode> result;
    // Concurrent detect calls on one instance run one at a time, so the store call and the metrics
    // logging are serialized.
    synchronized (this) {
      long startMs = SystemClock.elapsedRealtime();
      config.record(image);
      try {
        result = store.detectBarcodes(image);
        // logMetrics runs before firstRun is cleared, so the first successful call is logged with
        // firstRun still true.
        logMetrics(ErrorCode.NO_ERROR, startMs, image, result);
        firstRun = false;
      } catch (CodedException e) {
        // Error code 14 is logged as MODEL_NOT_DOWNLOADED and any other code as UNKNOWN_ERROR; a
        // null result leaves both tallies empty, the exception is rethrown and firstRun is left
        // unchanged.
        logMetrics(
            e.errorCode == 14
                ? ErrorCode.MODEL_NOT_DOWNLOADED
                : ErrorCode.UNKNOWN_ERROR,
            startMs,
            image,
            null);
        throw e;
      }
    }

    return result;
  }

  public final void logMetrics(
      ErrorCode error,
      long startMs,
      ImageFrame image,
      List<Barcode> result) {
    ListBuilder formatCounts = new ListBuilder<>();
    ListBuilder valueTypeCounts = new ListBuilder<>();
    if (result != null) {
      for (Barcode oneDBarcode : result) {
        int format = oneDBarcode.source.getFormat();
        // Formats above 4096 and format 0 are logged as unknown (-1).
        if (format > 4096 || format == 0) {
          format = -1;
        }
        // A format with no map entry, including the -1 from above, falls back to FORMAT_UNKNOWN,
        // so every barcode adds exactly one format entry.
        BarcodeFormat eventFormat =
            LogUtils.formatMap.get(format);

        BarcodeFormat eventCount =
            eventFormat != null ? eventFormat : BarcodeFormat.FORMAT_UNKNOWN;
        formatCounts.add(eventCount);

        int valueType = oneDBarcode.source.getValueType();
        // Value types follow the same rule: an unmapped type is counted as TYPE_UNKNOWN.
        ValueType eventValue =
            LogUtils.valueTypeMap.get(valueType);
        ValueType eventValueType = (eventValue != null) ? eventValue : ValueType.TYPE_UNKNOWN;
        valueTypeCounts.add(eventValueType);
      }
    }
    // The latency spans from detect's start to this point, so it also covers the store call and
    // the tallying.
    long newLatencyMs = SystemClock.elapsedRealtime() - startMs;
    BarcodeEventSupplier winningEvent =
        new BarcodeEventSupplier(this,
            newLatencyMs, error, formatCounts, valueTypeCounts, image);
    clock.logEvent(winningEvent, EventName.ON_DEVICE_BARCODE_DETECT);
    BarcodeDetectionEventBuilder hubble = new BarcodeDetectionEventBuilder();
    hubble.mode = error;
    hubble.enabled = firstRun;
    hubble.header =
        LogUtils.convertOptions(options);
    hubble.entries = formatCounts.build();
    hubble.items = valueTypeCounts.build();
    BarcodeDetectionEvent event = new BarcodeDetectionEvent(hubble);
    DetectorHolder subject =
        new DetectorHolder(this);

    // Collect latencies per event and flush aggregated statistics when the logger allows it.
    EventLogger logger = clock;
    EventName aggregatedName = EventName.AGGREGATED_ON_DEVICE_BARCODE_DETECTION;
    // The aggregator is created lazily and removed after each flush, so each flush window starts
    // empty.
    if (!logger.aggregators.containsKey(aggregatedName)) {
      logger.aggregators.put(aggregatedName, new ListGroupedSamples<>());
    }
    GroupedSamples samples = (GroupedSamples) logger.aggregators.get(aggregatedName);
    // Samples are grouped by the event value, so calls that build equal events share one latency
    // list.
    samples.add(event, newLatencyMs);
    long nowMs = SystemClock.elapsedRealtime();
    if (logger.shouldFlush(aggregatedName, nowMs)) {
      // The flush time is stored before the groups are walked.
      logger.lastFlushTimes.put(aggregatedName, nowMs);
      for (Object key : samples.keys()) {
        SampleList latencies = samples.get(key);
        // Each list is sorted ascending before the percentile calls read it.
        Collections.sort(latencies);
        LatencyStatsBuilder statsBuilder = new LatencyStatsBuilder();
        Iterator iterator = latencies.iterator();
        long totalMs = 0L;
        while (true) {
          SampleIterator sampleIterator = (SampleIterator) iterator;
          if (!sampleIterator.hasNext()) {
            break;
          }
          totalMs = (Long) sampleIterator.next() + totalMs;
        }
        // The average uses integer division: latencies 3, 5 and 8 ms total 16 and give 5 ms. The
        // mask clears the sign bit, so stored values are non-negative.
        statsBuilder.avgMs = Long.valueOf(totalMs / latencies.size()) & 0x7fffffffffffffffL;
        statsBuilder.maxMs = Long.valueOf(EventLogger.percentile(latencies,
            100.0)) & 0x7fffffffffffffffL;
        statsBuilder.p75Ms = Long.valueOf(EventLogger.percentile(latencies,
            75.0)) & 0x7fffffffffffffffL;
        statsBuilder.p50Ms = Long.valueOf(EventLogger.percentile(latencies,
            50.0)) & 0x7fffffffffffffffL;
        statsBuilder.p25Ms = Long.valueOf(EventLogger.percentile(latencies,
            25.0)) & 0x7fffffffffffffffL;
        statsBuilder.minMs = Long.valueOf(EventLogger.percentile(latencies,
            0.0)) & 0x7fffffffffffffffL;
        LatencyStats stats = new LatencyStats(statsBuilder);
        // The group's sample count is the number of calls folded into this record.
        int size = samples.get(key).size();
        OnDeviceBarcodeDetector owner = (OnDeviceBarcodeDetector) subject.detector;
        BarcodeDetectionEvent keyEvent = (BarcodeDetectionEvent) key;
        LogRecordBuilder recordBuilder = new LogRecordBuilder();
        recordBuilder.modelType = owner.enabled
            ? ModelType.TYPE_THICK : ModelType.TYPE_THIN;
        AggregatedEventBuilder aggregatedBuilder = new AggregatedEventBuilder();
        aggregatedBuilder.count = Integer.valueOf(size).intValue() & 0x7fffffff;
        aggregatedBuilder.event = keyEvent;
        aggregatedBuilder.latency = stats;
        recordBuilder.aggregatedEvent = new AggregatedEvent(aggregatedBuilder);
        logger.logRecord(new LogEntry(recordBuilder, 0), aggregatedName, logger.getLogContext());
      }
      logger.aggregators.remove(aggregatedName);
    }

    long currentTimeMillis = System.currentTimeMillis();
    boolean shouldUpload = enabled;

    // Subtracting the latency from the current wall-clock time gives the approximate wall-clock
    // start of the call.
    long diffInMs = currentTimeMillis - newLatencyMs;
    TelemetryReporter uploadThrottle = this.uploadThrottle;
    int api = (shouldUpload != true) ? 24301 : 24302;
    int detector = error.code;
    // Locking the reporter makes the throttle check and the send happen together for calls sharing
    // this reporter.
    synchronized (uploadThrottle) {
      final long elapsedMs = SystemClock.elapsedRealtime();

      // Report at most once every 30 minutes.
      if (uploadThrottle.lastUploadMs.get() == -1L
          || elapsedMs - uploadThrottle.lastUploadMs.get() > TimeUnit.MINUTES.toMillis(30L)) {
        // The listener receives the same elapsedMs reading that was taken under the lock.
        uploadThrottle.client.log(
                new UsageReport(
                    0,
                    Arrays.asList(
                        new MethodCall[] {
                          new MethodCall(
                              api,
                              detector,
                              0,
                              diffInMs,
                              currentTimeMillis,
                              null,
                              null,
                              0)
                        })))
            .addListener(
                new UploadTimeRecorder(
                    uploadThrottle,
                    elapsedMs));
      }
    }
  }
}
