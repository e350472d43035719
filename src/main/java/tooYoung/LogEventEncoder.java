/*
 * Turns a LogEvent into a sequence of named, tag-numbered fields written through an
 * ObjectEncoderContext from the Firebase encoders library. The static initializer runs once and
 * builds 57 FieldDescriptor constants. Each constant pairs a name string with a property map
 * holding a distinct Protobuf tag between 1 and 60, and the constants live in public static final
 * fields. encode casts its two arguments and then passes every descriptor to the context, in the
 * order the fields are declared. Three descriptors get values read from the event, and the rest
 * get null. The class has no instance fields, so the shared INSTANCE carries no state from one
 * call to the next.
 */
package tooYoung;

import com.google.firebase.encoders.proto.Protobuf;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import java.io.IOException;
import java.util.HashMap;
import maps.PropertyMaps;
import props.FieldProperties;
import com.google.firebase.encoders.FieldDescriptor;
import r0.FieldEntry;
import tagging.ProtoTagBuilder;

/**
 * Implements ObjectEncoder without a type argument, so encode receives both arguments as plain
 * Object and must cast them itself. No constructor is declared, so the implicit public one exists.
 * Any extra instances behave exactly like INSTANCE, because nothing is stored per object.
 */
public final class LogEventEncoder implements ObjectEncoder {
    /**
     * Static initializers run in textual order, so INSTANCE is created before the static block at
     * the bottom assigns the descriptors. This does no harm because construction reads no
     * descriptor. Other classes only see LogEventEncoder once its whole static initialization has
     * finished.
     */
    public static final LogEventEncoder INSTANCE = new LogEventEncoder();

    /**
     * Each descriptor field is assigned exactly once in the static block. The declaration order
     * below is the order in which encode hands the descriptors to the context. systemInfo uses tag
     * 1.
     */
    public static final FieldDescriptor systemInfoDescriptor;
    /**
     * eventName uses tag 2 and is the second of the three descriptors that encode pairs with a
     * real value.
     */
    public static final FieldDescriptor eventNameDescriptor;
    /**
     * isThickClient is declared third but holds tag 37, so writing order and tag order differ. For
     * example, tag 37 is written before tag 3 (modelDownloadLogEvent), which is declared on the
     * next line.
     */
    public static final FieldDescriptor isThickClientDescriptor;
    public static final FieldDescriptor modelDownloadLogEventDescriptor;
    public static final FieldDescriptor customModelLoadLogEventDescriptor;
    /**
     * customModelInference uses tag 4 and sits between tag 20 above and tag 29 below. Reading the
     * tags in declaration order therefore jumps 20, 4, 29.
     */
    public static final FieldDescriptor customModelInferenceLogEventDescriptor;
    public static final FieldDescriptor customModelCreateLogEventDescriptor;
    public static final FieldDescriptor onDeviceFaceDetectionLogEventDescriptor;
    /**
     * onDeviceFaceLoad uses tag 59, one of the highest numbers, even though it is declared among
     * fields tagged in the single digits.
     */
    public static final FieldDescriptor onDeviceFaceLoadLogEventDescriptor;
    public static final FieldDescriptor onDeviceTextDetectionLogEventDescriptor;
    public static final FieldDescriptor onDeviceBarcodeDetectionLogEventDescriptor;
    public static final FieldDescriptor onDeviceBarcodeLoadLogEventDescriptor;
    public static final FieldDescriptor onDeviceImageLabelCreateLogEventDescriptor;
    public static final FieldDescriptor onDeviceImageLabelLoadLogEventDescriptor;
    public static final FieldDescriptor onDeviceImageLabelDetectionLogEventDescriptor;
    public static final FieldDescriptor onDeviceObjectCreateLogEventDescriptor;
    public static final FieldDescriptor onDeviceObjectLoadLogEventDescriptor;
    public static final FieldDescriptor onDeviceObjectInferenceLogEventDescriptor;
    public static final FieldDescriptor onDevicePoseDetectionLogEventDescriptor;
    public static final FieldDescriptor onDeviceSegmentationLogEventDescriptor;
    public static final FieldDescriptor onDeviceSmartReplyLogEventDescriptor;
    public static final FieldDescriptor onDeviceLanguageIdentificationLogEventDescriptor;
    public static final FieldDescriptor onDeviceTranslationLogEventDescriptor;
    /**
     * The cloud descriptors from here through cloudWebSearchDetection use consecutive tags, 8
     * through 17, across ten fields.
     */
    public static final FieldDescriptor cloudFaceDetectionLogEventDescriptor;
    public static final FieldDescriptor cloudCropHintDetectionLogEventDescriptor;
    public static final FieldDescriptor cloudDocumentTextDetectionLogEventDescriptor;
    public static final FieldDescriptor cloudImagePropertiesDetectionLogEventDescriptor;
    public static final FieldDescriptor cloudImageLabelDetectionLogEventDescriptor;
    public static final FieldDescriptor cloudLandmarkDetectionLogEventDescriptor;
    public static final FieldDescriptor cloudLogoDetectionLogEventDescriptor;
    public static final FieldDescriptor cloudSafeSearchDetectionLogEventDescriptor;
    public static final FieldDescriptor cloudTextDetectionLogEventDescriptor;
    public static final FieldDescriptor cloudWebSearchDetectionLogEventDescriptor;
    public static final FieldDescriptor automlImageLabelingCreateLogEventDescriptor;
    public static final FieldDescriptor automlImageLabelingLoadLogEventDescriptor;
    public static final FieldDescriptor automlImageLabelingInferenceLogEventDescriptor;
    public static final FieldDescriptor isModelDownloadedLogEventDescriptor;
    public static final FieldDescriptor deleteModelLogEventDescriptor;
    /**
     * The aggregated descriptors use tags 30 to 36 and then 46 and 47 for the pose and
     * segmentation entries.
     */
    public static final FieldDescriptor aggregatedAutomlImageLabelingInferenceLogEventDescriptor;
    public static final FieldDescriptor aggregatedCustomModelInferenceLogEventDescriptor;
    public static final FieldDescriptor aggregatedOnDeviceFaceDetectionLogEventDescriptor;
    public static final FieldDescriptor aggregatedOnDeviceBarcodeDetectionLogEventDescriptor;
    public static final FieldDescriptor aggregatedOnDeviceImageLabelDetectionLogEventDescriptor;
    public static final FieldDescriptor aggregatedOnDeviceObjectInferenceLogEventDescriptor;
    public static final FieldDescriptor aggregatedOnDeviceTextDetectionLogEventDescriptor;
    public static final FieldDescriptor aggregatedOnDevicePoseDetectionLogEventDescriptor;
    public static final FieldDescriptor aggregatedOnDeviceSegmentationLogEventDescriptor;
    public static final FieldDescriptor remoteConfigLogEventDescriptor;
    /**
     * This descriptor is the one whose value encode takes from the event's inputImageConstruction
     * field. Its tag is 50.
     */
    public static final FieldDescriptor inputImageConstructionLogEventDescriptor;
    public static final FieldDescriptor leakedHandleEventDescriptor;
    public static final FieldDescriptor cameraSourceLogEventDescriptor;
    public static final FieldDescriptor imageLabelOptionalModuleLogEventDescriptor;
    public static final FieldDescriptor languageIdentificationOptionalModuleLogEventDescriptor;
    /**
     * faceDetectionOptionalModule holds the highest tag, 60, but it is declared between tags 54
     * and 55.
     */
    public static final FieldDescriptor faceDetectionOptionalModuleLogEventDescriptor;
    public static final FieldDescriptor nlClassifierOptionalModuleLogEventDescriptor;
    public static final FieldDescriptor nlClassifierClientLibraryLogEventDescriptor;
    /**
     * accelerationAllowlist uses tag 57 and is the last descriptor written, even though its tag is
     * not the highest.
     */
    public static final FieldDescriptor accelerationAllowlistLogEventDescriptor;

    // Only systemInfo, eventName and inputImageConstruction carry values; every other field is written as absent.
    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        // A non-LogEvent argument makes this cast throw ClassCastException. A null argument passes
        // the cast, but the field read two lines below then throws NullPointerException before
        // anything is written.
        LogEvent logEvent = (LogEvent) obj;
        // Any IOException thrown by an add call below propagates out of encode unchanged. The
        // remaining add calls after the failing one are then not made.
        ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext) obj2;
        // The systemInfo value is passed through exactly as the event holds it, with no null check
        // or conversion here. It goes out under tag 1.
        objectEncoderContext.add(systemInfoDescriptor, logEvent.systemInfo);
        // eventName is passed straight from the event, unchecked, and goes out under tag 2.
        objectEncoderContext.add(eventNameDescriptor, logEvent.eventName);
        // The (Object) cast makes the call use the add overload that takes an Object value rather
        // than one of the primitive-value overloads. Every null call below uses the same form. To
        // give one of these fields a value, replace its null with a value read from the event; the
        // descriptor and tag stay as they are.
        objectEncoderContext.add(isThickClientDescriptor, (Object) null);
        // Tag 3 is written here, after tag 37 on the line above, because the calls follow field
        // declarations rather than tag numbers.
        objectEncoderContext.add(modelDownloadLogEventDescriptor, (Object) null);
        objectEncoderContext.add(customModelLoadLogEventDescriptor, (Object) null);
        objectEncoderContext.add(customModelInferenceLogEventDescriptor, (Object) null);
        objectEncoderContext.add(customModelCreateLogEventDescriptor, (Object) null);
        objectEncoderContext.add(onDeviceFaceDetectionLogEventDescriptor, (Object) null);
        objectEncoderContext.add(onDeviceFaceLoadLogEventDescriptor, (Object) null);
        objectEncoderContext.add(onDeviceTextDetectionLogEventDescriptor, (Object) null);
        objectEncoderContext.add(onDeviceBarcodeDetectionLogEventDescriptor, (Object) null);
        objectEncoderContext.add(onDeviceBarcodeLoadLogEventDescriptor, (Object) null);
        objectEncoderContext.add(onDeviceImageLabelCreateLogEventDescriptor, (Object) null);
        objectEncoderContext.add(onDeviceImageLabelLoadLogEventDescriptor, (Object) null);
        objectEncoderContext.add(onDeviceImageLabelDetectionLogEventDescriptor, (Object) null);
        objectEncoderContext.add(onDeviceObjectCreateLogEventDescriptor, (Object) null);
        objectEncoderContext.add(onDeviceObjectLoadLogEventDescriptor, (Object) null);
        objectEncoderContext.add(onDeviceObjectInferenceLogEventDescriptor, (Object) null);
        objectEncoderContext.add(onDevicePoseDetectionLogEventDescriptor, (Object) null);
        // onDeviceSegmentation uses tag 45 and is followed by smartReply (19),
        // languageIdentification (21) and translation (22), so the numbers drop again here.
        objectEncoderContext.add(onDeviceSegmentationLogEventDescriptor, (Object) null);
        objectEncoderContext.add(onDeviceSmartReplyLogEventDescriptor, (Object) null);
        objectEncoderContext.add(onDeviceLanguageIdentificationLogEventDescriptor, (Object) null);
        objectEncoderContext.add(onDeviceTranslationLogEventDescriptor, (Object) null);
        // These ten cloud calls write tags 8 through 17 in ascending order. This is the longest
        // run where writing order matches tag order.
        objectEncoderContext.add(cloudFaceDetectionLogEventDescriptor, (Object) null);
        objectEncoderContext.add(cloudCropHintDetectionLogEventDescriptor, (Object) null);
        objectEncoderContext.add(cloudDocumentTextDetectionLogEventDescriptor, (Object) null);
        objectEncoderContext.add(cloudImagePropertiesDetectionLogEventDescriptor, (Object) null);
        objectEncoderContext.add(cloudImageLabelDetectionLogEventDescriptor, (Object) null);
        objectEncoderContext.add(cloudLandmarkDetectionLogEventDescriptor, (Object) null);
        objectEncoderContext.add(cloudLogoDetectionLogEventDescriptor, (Object) null);
        objectEncoderContext.add(cloudSafeSearchDetectionLogEventDescriptor, (Object) null);
        objectEncoderContext.add(cloudTextDetectionLogEventDescriptor, (Object) null);
        objectEncoderContext.add(cloudWebSearchDetectionLogEventDescriptor, (Object) null);
        objectEncoderContext.add(automlImageLabelingCreateLogEventDescriptor, (Object) null);
        objectEncoderContext.add(automlImageLabelingLoadLogEventDescriptor, (Object) null);
        objectEncoderContext.add(automlImageLabelingInferenceLogEventDescriptor, (Object) null);
        objectEncoderContext.add(isModelDownloadedLogEventDescriptor, (Object) null);
        objectEncoderContext.add(deleteModelLogEventDescriptor, (Object) null);
        // The nine aggregated calls from here run tags 30 to 36, then 46 and 47, all paired with
        // null.
        objectEncoderContext.add(aggregatedAutomlImageLabelingInferenceLogEventDescriptor, (Object) null);
        objectEncoderContext.add(aggregatedCustomModelInferenceLogEventDescriptor, (Object) null);
        objectEncoderContext.add(aggregatedOnDeviceFaceDetectionLogEventDescriptor, (Object) null);
        objectEncoderContext.add(aggregatedOnDeviceBarcodeDetectionLogEventDescriptor, (Object) null);
        objectEncoderContext.add(aggregatedOnDeviceImageLabelDetectionLogEventDescriptor, (Object) null);
        objectEncoderContext.add(aggregatedOnDeviceObjectInferenceLogEventDescriptor, (Object) null);
        objectEncoderContext.add(aggregatedOnDeviceTextDetectionLogEventDescriptor, (Object) null);
        objectEncoderContext.add(aggregatedOnDevicePoseDetectionLogEventDescriptor, (Object) null);
        objectEncoderContext.add(aggregatedOnDeviceSegmentationLogEventDescriptor, (Object) null);
        // remoteConfig uses tag 42 and comes immediately before the one non-null field in this
        // tail section.
        objectEncoderContext.add(remoteConfigLogEventDescriptor, (Object) null);
        // This is the third and last call that carries event data. The event's
        // inputImageConstruction value goes out under the descriptor named
        // inputImageConstructionLogEvent, with tag 50. The field name and the descriptor name
        // differ, so a search for one name will not find the other.
        objectEncoderContext.add(inputImageConstructionLogEventDescriptor, logEvent.inputImageConstruction);
        // The last eight calls cover tags 51 through 57 plus 60, and every one of them is written
        // with null.
        objectEncoderContext.add(leakedHandleEventDescriptor, (Object) null);
        objectEncoderContext.add(cameraSourceLogEventDescriptor, (Object) null);
        objectEncoderContext.add(imageLabelOptionalModuleLogEventDescriptor, (Object) null);
        objectEncoderContext.add(languageIdentificationOptionalModuleLogEventDescriptor, (Object) null);
        // Tag 60 is written between tags 54 and 55, following its declaration position.
        objectEncoderContext.add(faceDetectionOptionalModuleLogEventDescriptor, (Object) null);
        objectEncoderContext.add(nlClassifierOptionalModuleLogEventDescriptor, (Object) null);
        objectEncoderContext.add(nlClassifierClientLibraryLogEventDescriptor, (Object) null);
        // This is the final write. encode returns after it without flushing or closing the
        // context, which remains the caller's to manage.
        objectEncoderContext.add(accelerationAllowlistLogEventDescriptor, (Object) null);
    }

    // Each descriptor pairs a field name with its proto tag number.
    static {
        // Each of the 57 descriptors is built with the same steps. A new builder gets one tag
        // number and builds a value, which is put into a single-entry map keyed by Protobuf.class.
        // That map becomes a properties object, and the properties are bound to the field name to
        // make the descriptor. Using a fresh builder for every field means each build call only
        // sees the tag set just before it.
        ProtoTagBuilder tagBuilder = new ProtoTagBuilder();
        // Tag 1 goes to systemInfo, the first field encode writes.
        tagBuilder.tag = 1;
        // Protobuf.class is the map key, so this descriptor's tag is stored under that annotation
        // type. The map is a raw HashMap, so no generic types are checked on it.
        HashMap hashMap = PropertyMaps.singleton(Protobuf.class, tagBuilder.build());
        // The name string and the tag are linked only by this call. Renaming the string leaves the
        // tag untouched, and changing the tag leaves the name untouched.
        systemInfoDescriptor = FieldEntry.of("systemInfo", FieldProperties.fromMap(hashMap));
        ProtoTagBuilder tagBuilder2 = new ProtoTagBuilder();
        tagBuilder2.tag = 2;
        HashMap hashMap2 = PropertyMaps.singleton(Protobuf.class, tagBuilder2.build());
        eventNameDescriptor = FieldEntry.of("eventName", FieldProperties.fromMap(hashMap2));
        ProtoTagBuilder tagBuilder3 = new ProtoTagBuilder();
        // Tag 37 is given to the third descriptor built, which is an example of numbers not
        // following build or declaration order.
        tagBuilder3.tag = 37;
        HashMap hashMap3 = PropertyMaps.singleton(Protobuf.class, tagBuilder3.build());
        isThickClientDescriptor = FieldEntry.of("isThickClient", FieldProperties.fromMap(hashMap3));
        ProtoTagBuilder tagBuilder4 = new ProtoTagBuilder();
        tagBuilder4.tag = 3;
        HashMap hashMap4 = PropertyMaps.singleton(Protobuf.class, tagBuilder4.build());
        modelDownloadLogEventDescriptor = FieldEntry.of("modelDownloadLogEvent", FieldProperties.fromMap(hashMap4));
        ProtoTagBuilder tagBuilder5 = new ProtoTagBuilder();
        tagBuilder5.tag = 20;
        HashMap hashMap5 = PropertyMaps.singleton(Protobuf.class, tagBuilder5.build());
        customModelLoadLogEventDescriptor = FieldEntry.of("customModelLoadLogEvent", FieldProperties.fromMap(hashMap5));
        ProtoTagBuilder tagBuilder6 = new ProtoTagBuilder();
        tagBuilder6.tag = 4;
        HashMap hashMap6 = PropertyMaps.singleton(Protobuf.class, tagBuilder6.build());
        customModelInferenceLogEventDescriptor = FieldEntry.of("customModelInferenceLogEvent", FieldProperties.fromMap(hashMap6));
        ProtoTagBuilder tagBuilder7 = new ProtoTagBuilder();
        tagBuilder7.tag = 29;
        HashMap hashMap7 = PropertyMaps.singleton(Protobuf.class, tagBuilder7.build());
        customModelCreateLogEventDescriptor = FieldEntry.of("customModelCreateLogEvent", FieldProperties.fromMap(hashMap7));
        ProtoTagBuilder tagBuilder8 = new ProtoTagBuilder();
        tagBuilder8.tag = 5;
        HashMap hashMap8 = PropertyMaps.singleton(Protobuf.class, tagBuilder8.build());
        onDeviceFaceDetectionLogEventDescriptor = FieldEntry.of("onDeviceFaceDetectionLogEvent", FieldProperties.fromMap(hashMap8));
        ProtoTagBuilder tagBuilder9 = new ProtoTagBuilder();
        // Tag 59 goes to onDeviceFaceLoad, built between tags 5 and 6.
        tagBuilder9.tag = 59;
        HashMap hashMap9 = PropertyMaps.singleton(Protobuf.class, tagBuilder9.build());
        onDeviceFaceLoadLogEventDescriptor = FieldEntry.of("onDeviceFaceLoadLogEvent", FieldProperties.fromMap(hashMap9));
        ProtoTagBuilder tagBuilder10 = new ProtoTagBuilder();
        tagBuilder10.tag = 6;
        HashMap hashMap10 = PropertyMaps.singleton(Protobuf.class, tagBuilder10.build());
        onDeviceTextDetectionLogEventDescriptor = FieldEntry.of("onDeviceTextDetectionLogEvent", FieldProperties.fromMap(hashMap10));
        ProtoTagBuilder tagBuilder11 = new ProtoTagBuilder();
        tagBuilder11.tag = 7;
        HashMap hashMap11 = PropertyMaps.singleton(Protobuf.class, tagBuilder11.build());
        onDeviceBarcodeDetectionLogEventDescriptor = FieldEntry.of("onDeviceBarcodeDetectionLogEvent", FieldProperties.fromMap(hashMap11));
        ProtoTagBuilder tagBuilder12 = new ProtoTagBuilder();
        // Tag 58 goes to onDeviceBarcodeLoad, right after barcode detection with tag 7.
        tagBuilder12.tag = 58;
        HashMap hashMap12 = PropertyMaps.singleton(Protobuf.class, tagBuilder12.build());
        onDeviceBarcodeLoadLogEventDescriptor = FieldEntry.of("onDeviceBarcodeLoadLogEvent", FieldProperties.fromMap(hashMap12));
        ProtoTagBuilder tagBuilder13 = new ProtoTagBuilder();
        tagBuilder13.tag = 48;
        HashMap hashMap13 = PropertyMaps.singleton(Protobuf.class, tagBuilder13.build());
        onDeviceImageLabelCreateLogEventDescriptor = FieldEntry.of("onDeviceImageLabelCreateLogEvent", FieldProperties.fromMap(hashMap13));
        ProtoTagBuilder tagBuilder14 = new ProtoTagBuilder();
        tagBuilder14.tag = 49;
        HashMap hashMap14 = PropertyMaps.singleton(Protobuf.class, tagBuilder14.build());
        onDeviceImageLabelLoadLogEventDescriptor = FieldEntry.of("onDeviceImageLabelLoadLogEvent", FieldProperties.fromMap(hashMap14));
        ProtoTagBuilder tagBuilder15 = new ProtoTagBuilder();
        tagBuilder15.tag = 18;
        HashMap hashMap15 = PropertyMaps.singleton(Protobuf.class, tagBuilder15.build());
        onDeviceImageLabelDetectionLogEventDescriptor = FieldEntry.of("onDeviceImageLabelDetectionLogEvent", FieldProperties.fromMap(hashMap15));
        ProtoTagBuilder tagBuilder16 = new ProtoTagBuilder();
        tagBuilder16.tag = 26;
        HashMap hashMap16 = PropertyMaps.singleton(Protobuf.class, tagBuilder16.build());
        onDeviceObjectCreateLogEventDescriptor = FieldEntry.of("onDeviceObjectCreateLogEvent", FieldProperties.fromMap(hashMap16));
        ProtoTagBuilder tagBuilder17 = new ProtoTagBuilder();
        tagBuilder17.tag = 27;
        HashMap hashMap17 = PropertyMaps.singleton(Protobuf.class, tagBuilder17.build());
        onDeviceObjectLoadLogEventDescriptor = FieldEntry.of("onDeviceObjectLoadLogEvent", FieldProperties.fromMap(hashMap17));
        ProtoTagBuilder tagBuilder18 = new ProtoTagBuilder();
        tagBuilder18.tag = 28;
        HashMap hashMap18 = PropertyMaps.singleton(Protobuf.class, tagBuilder18.build());
        onDeviceObjectInferenceLogEventDescriptor = FieldEntry.of("onDeviceObjectInferenceLogEvent", FieldProperties.fromMap(hashMap18));
        ProtoTagBuilder tagBuilder19 = new ProtoTagBuilder();
        tagBuilder19.tag = 44;
        HashMap hashMap19 = PropertyMaps.singleton(Protobuf.class, tagBuilder19.build());
        onDevicePoseDetectionLogEventDescriptor = FieldEntry.of("onDevicePoseDetectionLogEvent", FieldProperties.fromMap(hashMap19));
        ProtoTagBuilder tagBuilder20 = new ProtoTagBuilder();
        tagBuilder20.tag = 45;
        HashMap hashMap20 = PropertyMaps.singleton(Protobuf.class, tagBuilder20.build());
        onDeviceSegmentationLogEventDescriptor = FieldEntry.of("onDeviceSegmentationLogEvent", FieldProperties.fromMap(hashMap20));
        ProtoTagBuilder tagBuilder21 = new ProtoTagBuilder();
        tagBuilder21.tag = 19;
        HashMap hashMap21 = PropertyMaps.singleton(Protobuf.class, tagBuilder21.build());
        onDeviceSmartReplyLogEventDescriptor = FieldEntry.of("onDeviceSmartReplyLogEvent", FieldProperties.fromMap(hashMap21));
        ProtoTagBuilder tagBuilder22 = new ProtoTagBuilder();
        tagBuilder22.tag = 21;
        HashMap hashMap22 = PropertyMaps.singleton(Protobuf.class, tagBuilder22.build());
        onDeviceLanguageIdentificationLogEventDescriptor = FieldEntry.of("onDeviceLanguageIdentificationLogEvent", FieldProperties.fromMap(hashMap22));
        ProtoTagBuilder tagBuilder23 = new ProtoTagBuilder();
        tagBuilder23.tag = 22;
        HashMap hashMap23 = PropertyMaps.singleton(Protobuf.class, tagBuilder23.build());
        onDeviceTranslationLogEventDescriptor = FieldEntry.of("onDeviceTranslationLogEvent", FieldProperties.fromMap(hashMap23));
        ProtoTagBuilder tagBuilder24 = new ProtoTagBuilder();
        // From here the ten cloud descriptors receive tags 8, 9 and so on up to 17, one per block.
        tagBuilder24.tag = 8;
        HashMap hashMap24 = PropertyMaps.singleton(Protobuf.class, tagBuilder24.build());
        cloudFaceDetectionLogEventDescriptor = FieldEntry.of("cloudFaceDetectionLogEvent", FieldProperties.fromMap(hashMap24));
        ProtoTagBuilder tagBuilder25 = new ProtoTagBuilder();
        tagBuilder25.tag = 9;
        HashMap hashMap25 = PropertyMaps.singleton(Protobuf.class, tagBuilder25.build());
        cloudCropHintDetectionLogEventDescriptor = FieldEntry.of("cloudCropHintDetectionLogEvent", FieldProperties.fromMap(hashMap25));
        ProtoTagBuilder tagBuilder26 = new ProtoTagBuilder();
        tagBuilder26.tag = 10;
        HashMap hashMap26 = PropertyMaps.singleton(Protobuf.class, tagBuilder26.build());
        cloudDocumentTextDetectionLogEventDescriptor = FieldEntry.of("cloudDocumentTextDetectionLogEvent", FieldProperties.fromMap(hashMap26));
        ProtoTagBuilder tagBuilder27 = new ProtoTagBuilder();
        tagBuilder27.tag = 11;
        HashMap hashMap27 = PropertyMaps.singleton(Protobuf.class, tagBuilder27.build());
        cloudImagePropertiesDetectionLogEventDescriptor = FieldEntry.of("cloudImagePropertiesDetectionLogEvent", FieldProperties.fromMap(hashMap27));
        ProtoTagBuilder tagBuilder28 = new ProtoTagBuilder();
        tagBuilder28.tag = 12;
        HashMap hashMap28 = PropertyMaps.singleton(Protobuf.class, tagBuilder28.build());
        cloudImageLabelDetectionLogEventDescriptor = FieldEntry.of("cloudImageLabelDetectionLogEvent", FieldProperties.fromMap(hashMap28));
        ProtoTagBuilder tagBuilder29 = new ProtoTagBuilder();
        tagBuilder29.tag = 13;
        HashMap hashMap29 = PropertyMaps.singleton(Protobuf.class, tagBuilder29.build());
        cloudLandmarkDetectionLogEventDescriptor = FieldEntry.of("cloudLandmarkDetectionLogEvent", FieldProperties.fromMap(hashMap29));
        ProtoTagBuilder tagBuilder30 = new ProtoTagBuilder();
        tagBuilder30.tag = 14;
        HashMap hashMap30 = PropertyMaps.singleton(Protobuf.class, tagBuilder30.build());
        cloudLogoDetectionLogEventDescriptor = FieldEntry.of("cloudLogoDetectionLogEvent", FieldProperties.fromMap(hashMap30));
        ProtoTagBuilder tagBuilder31 = new ProtoTagBuilder();
        tagBuilder31.tag = 15;
        HashMap hashMap31 = PropertyMaps.singleton(Protobuf.class, tagBuilder31.build());
        cloudSafeSearchDetectionLogEventDescriptor = FieldEntry.of("cloudSafeSearchDetectionLogEvent", FieldProperties.fromMap(hashMap31));
        ProtoTagBuilder tagBuilder32 = new ProtoTagBuilder();
        tagBuilder32.tag = 16;
        HashMap hashMap32 = PropertyMaps.singleton(Protobuf.class, tagBuilder32.build());
        cloudTextDetectionLogEventDescriptor = FieldEntry.of("cloudTextDetectionLogEvent", FieldProperties.fromMap(hashMap32));
        ProtoTagBuilder tagBuilder33 = new ProtoTagBuilder();
        tagBuilder33.tag = 17;
        HashMap hashMap33 = PropertyMaps.singleton(Protobuf.class, tagBuilder33.build());
        cloudWebSearchDetectionLogEventDescriptor = FieldEntry.of("cloudWebSearchDetectionLogEvent", FieldProperties.fromMap(hashMap33));
        ProtoTagBuilder tagBuilder34 = new ProtoTagBuilder();
        // The three automl descriptors take tags 23, 24 and 25, which fill the range between
        // translation (22) and onDeviceObjectCreate (26).
        tagBuilder34.tag = 23;
        HashMap hashMap34 = PropertyMaps.singleton(Protobuf.class, tagBuilder34.build());
        automlImageLabelingCreateLogEventDescriptor = FieldEntry.of("automlImageLabelingCreateLogEvent", FieldProperties.fromMap(hashMap34));
        ProtoTagBuilder tagBuilder35 = new ProtoTagBuilder();
        tagBuilder35.tag = 24;
        HashMap hashMap35 = PropertyMaps.singleton(Protobuf.class, tagBuilder35.build());
        automlImageLabelingLoadLogEventDescriptor = FieldEntry.of("automlImageLabelingLoadLogEvent", FieldProperties.fromMap(hashMap35));
        ProtoTagBuilder tagBuilder36 = new ProtoTagBuilder();
        tagBuilder36.tag = 25;
        HashMap hashMap36 = PropertyMaps.singleton(Protobuf.class, tagBuilder36.build());
        automlImageLabelingInferenceLogEventDescriptor = FieldEntry.of("automlImageLabelingInferenceLogEvent", FieldProperties.fromMap(hashMap36));
        ProtoTagBuilder tagBuilder37 = new ProtoTagBuilder();
        // Tag 39 for isModelDownloaded and tag 40 on the next block are the only descriptors here
        // in the range from 38 to 41.
        tagBuilder37.tag = 39;
        HashMap hashMap37 = PropertyMaps.singleton(Protobuf.class, tagBuilder37.build());
        isModelDownloadedLogEventDescriptor = FieldEntry.of("isModelDownloadedLogEvent", FieldProperties.fromMap(hashMap37));
        ProtoTagBuilder tagBuilder38 = new ProtoTagBuilder();
        tagBuilder38.tag = 40;
        HashMap hashMap38 = PropertyMaps.singleton(Protobuf.class, tagBuilder38.build());
        deleteModelLogEventDescriptor = FieldEntry.of("deleteModelLogEvent", FieldProperties.fromMap(hashMap38));
        ProtoTagBuilder tagBuilder39 = new ProtoTagBuilder();
        // Tags 30 through 36 go to the first seven aggregated descriptors. The last two aggregated
        // entries jump to 46 and 47.
        tagBuilder39.tag = 30;
        HashMap hashMap39 = PropertyMaps.singleton(Protobuf.class, tagBuilder39.build());
        aggregatedAutomlImageLabelingInferenceLogEventDescriptor = FieldEntry.of("aggregatedAutomlImageLabelingInferenceLogEvent", FieldProperties.fromMap(hashMap39));
        ProtoTagBuilder tagBuilder40 = new ProtoTagBuilder();
        tagBuilder40.tag = 31;
        HashMap hashMap40 = PropertyMaps.singleton(Protobuf.class, tagBuilder40.build());
        aggregatedCustomModelInferenceLogEventDescriptor = FieldEntry.of("aggregatedCustomModelInferenceLogEvent", FieldProperties.fromMap(hashMap40));
        ProtoTagBuilder tagBuilder41 = new ProtoTagBuilder();
        tagBuilder41.tag = 32;
        HashMap hashMap41 = PropertyMaps.singleton(Protobuf.class, tagBuilder41.build());
        aggregatedOnDeviceFaceDetectionLogEventDescriptor = FieldEntry.of("aggregatedOnDeviceFaceDetectionLogEvent", FieldProperties.fromMap(hashMap41));
        ProtoTagBuilder tagBuilder42 = new ProtoTagBuilder();
        tagBuilder42.tag = 33;
        HashMap hashMap42 = PropertyMaps.singleton(Protobuf.class, tagBuilder42.build());
        aggregatedOnDeviceBarcodeDetectionLogEventDescriptor = FieldEntry.of("aggregatedOnDeviceBarcodeDetectionLogEvent", FieldProperties.fromMap(hashMap42));
        ProtoTagBuilder tagBuilder43 = new ProtoTagBuilder();
        tagBuilder43.tag = 34;
        HashMap hashMap43 = PropertyMaps.singleton(Protobuf.class, tagBuilder43.build());
        aggregatedOnDeviceImageLabelDetectionLogEventDescriptor = FieldEntry.of("aggregatedOnDeviceImageLabelDetectionLogEvent", FieldProperties.fromMap(hashMap43));
        ProtoTagBuilder tagBuilder44 = new ProtoTagBuilder();
        tagBuilder44.tag = 35;
        HashMap hashMap44 = PropertyMaps.singleton(Protobuf.class, tagBuilder44.build());
        aggregatedOnDeviceObjectInferenceLogEventDescriptor = FieldEntry.of("aggregatedOnDeviceObjectInferenceLogEvent", FieldProperties.fromMap(hashMap44));
        ProtoTagBuilder tagBuilder45 = new ProtoTagBuilder();
        tagBuilder45.tag = 36;
        HashMap hashMap45 = PropertyMaps.singleton(Protobuf.class, tagBuilder45.build());
        aggregatedOnDeviceTextDetectionLogEventDescriptor = FieldEntry.of("aggregatedOnDeviceTextDetectionLogEvent", FieldProperties.fromMap(hashMap45));
        ProtoTagBuilder tagBuilder46 = new ProtoTagBuilder();
        tagBuilder46.tag = 46;
        HashMap hashMap46 = PropertyMaps.singleton(Protobuf.class, tagBuilder46.build());
        aggregatedOnDevicePoseDetectionLogEventDescriptor = FieldEntry.of("aggregatedOnDevicePoseDetectionLogEvent", FieldProperties.fromMap(hashMap46));
        ProtoTagBuilder tagBuilder47 = new ProtoTagBuilder();
        tagBuilder47.tag = 47;
        HashMap hashMap47 = PropertyMaps.singleton(Protobuf.class, tagBuilder47.build());
        aggregatedOnDeviceSegmentationLogEventDescriptor = FieldEntry.of("aggregatedOnDeviceSegmentationLogEvent", FieldProperties.fromMap(hashMap47));
        ProtoTagBuilder tagBuilder48 = new ProtoTagBuilder();
        // Tag 42 goes to remoteConfig. Together with 39 and 40, it is one of the three numbers
        // used in the range 38 to 43.
        tagBuilder48.tag = 42;
        HashMap hashMap48 = PropertyMaps.singleton(Protobuf.class, tagBuilder48.build());
        remoteConfigLogEventDescriptor = FieldEntry.of("remoteConfigLogEvent", FieldProperties.fromMap(hashMap48));
        ProtoTagBuilder tagBuilder49 = new ProtoTagBuilder();
        // Tag 50 is the number under which encode writes the event's inputImageConstruction value.
        tagBuilder49.tag = 50;
        HashMap hashMap49 = PropertyMaps.singleton(Protobuf.class, tagBuilder49.build());
        inputImageConstructionLogEventDescriptor = FieldEntry.of("inputImageConstructionLogEvent", FieldProperties.fromMap(hashMap49));
        ProtoTagBuilder tagBuilder50 = new ProtoTagBuilder();
        tagBuilder50.tag = 51;
        HashMap hashMap50 = PropertyMaps.singleton(Protobuf.class, tagBuilder50.build());
        leakedHandleEventDescriptor = FieldEntry.of("leakedHandleEvent", FieldProperties.fromMap(hashMap50));
        ProtoTagBuilder tagBuilder51 = new ProtoTagBuilder();
        tagBuilder51.tag = 52;
        HashMap hashMap51 = PropertyMaps.singleton(Protobuf.class, tagBuilder51.build());
        cameraSourceLogEventDescriptor = FieldEntry.of("cameraSourceLogEvent", FieldProperties.fromMap(hashMap51));
        ProtoTagBuilder tagBuilder52 = new ProtoTagBuilder();
        tagBuilder52.tag = 53;
        HashMap hashMap52 = PropertyMaps.singleton(Protobuf.class, tagBuilder52.build());
        imageLabelOptionalModuleLogEventDescriptor = FieldEntry.of("imageLabelOptionalModuleLogEvent", FieldProperties.fromMap(hashMap52));
        ProtoTagBuilder tagBuilder53 = new ProtoTagBuilder();
        tagBuilder53.tag = 54;
        HashMap hashMap53 = PropertyMaps.singleton(Protobuf.class, tagBuilder53.build());
        languageIdentificationOptionalModuleLogEventDescriptor = FieldEntry.of("languageIdentificationOptionalModuleLogEvent", FieldProperties.fromMap(hashMap53));
        ProtoTagBuilder tagBuilder54 = new ProtoTagBuilder();
        // Tag 60 is the highest number assigned in this block, yet it is built before tags 55 to
        // 57.
        tagBuilder54.tag = 60;
        HashMap hashMap54 = PropertyMaps.singleton(Protobuf.class, tagBuilder54.build());
        faceDetectionOptionalModuleLogEventDescriptor = FieldEntry.of("faceDetectionOptionalModuleLogEvent", FieldProperties.fromMap(hashMap54));
        ProtoTagBuilder tagBuilder55 = new ProtoTagBuilder();
        tagBuilder55.tag = 55;
        HashMap hashMap55 = PropertyMaps.singleton(Protobuf.class, tagBuilder55.build());
        nlClassifierOptionalModuleLogEventDescriptor = FieldEntry.of("nlClassifierOptionalModuleLogEvent", FieldProperties.fromMap(hashMap55));
        ProtoTagBuilder tagBuilder56 = new ProtoTagBuilder();
        tagBuilder56.tag = 56;
        HashMap hashMap56 = PropertyMaps.singleton(Protobuf.class, tagBuilder56.build());
        nlClassifierClientLibraryLogEventDescriptor = FieldEntry.of("nlClassifierClientLibraryLogEvent", FieldProperties.fromMap(hashMap56));
        ProtoTagBuilder tagBuilder57 = new ProtoTagBuilder();
        // After this block, the tags in use are 1 to 37, 39, 40, 42 and 44 to 60, which makes 57
        // distinct numbers. Tags 38, 41 and 43 are not used here. A new descriptor needs a number
        // outside the taken set, because two fields sharing one Protobuf tag could not be told
        // apart once encoded.
        tagBuilder57.tag = 57;
        HashMap hashMap57 = PropertyMaps.singleton(Protobuf.class, tagBuilder57.build());
        // This is the last assignment. Every static final descriptor must be definitely assigned
        // in this block, or the class does not compile.
        accelerationAllowlistLogEventDescriptor = FieldEntry.of("accelerationAllowlistLogEvent", FieldProperties.fromMap(hashMap57));
    }
}
