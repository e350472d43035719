package app.parcel;

import android.content.res.Resources;

import java.util.Arrays;
import java.util.Locale;

/**
 * Runs one of two request-building paths chosen by kind: 0 uses the ThrottledRequester types, and
 * any other value uses the Variant types. first, second and type must match the casts for that
 * path, or run throws ClassCastException.
 */
public final class DispatchTask implements Runnable {
    public final Object first;
    public final Object second;
    public final Enum type;
    public final String tag;
    public final int kind;

    public DispatchTask(Object first, Object second, Enum type, String tag, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.type = type;
        this.tag = tag;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                ThrottledRequester requester = (ThrottledRequester) this.first;
                PendingRequest pending = (PendingRequest) this.second;
                RequestKind requestKind = (RequestKind) this.type;
                String requestTag = this.tag;
                // Throws NullPointerException on a null requester before pending is touched.
                requester.getClass();
                RequestState state = pending.state;
                state.request = requestKind;
                RequestItem item = state.item;
                String name;
                if (item != null) {
                    String primaryName = item.primaryName;
                    int initialCode = RequestDefaults.initialCode;
                    // The item name is used only when it is non-null and non-empty; otherwise the
                    // name falls back to "NA".
                    if ((primaryName != null && !primaryName.isEmpty() ? 0 : 1) == 0) {
                        name = item.primaryName;
                        Max.skipCodes.record(name);
                    } else {
                        name = "NA";
                    }
                } else {
                    name = "NA";
                }
                RequestParams params = new RequestParams();
                params.packageName = requester.packageName;
                params.appSignature = requester.appSignature;
                TagList tags;
                // Lazily builds and caches the system locale tags.
                synchronized (ThrottledRequester.class) {
                    tags = ThrottledRequester.sharedInstance;
                    if (tags == null) {
                        Localization.LocaleSet registry = Localization.ConfigurationLocales.from(Resources.getSystem().getConfiguration());
                        TagListBuilder builder = new TagListBuilder<>();
                        for (int index = 0; index < registry.locales.size(); index++) {
                            Locale locale = registry.locales.get(index);
                            Max.TagFormat tagFormat = LocaleSupport.Defaults.tagFormat;
                            builder.add(locale.toLanguageTag());
                        }
                        tags = builder.build();
                        ThrottledRequester.sharedInstance = tags;
                    }
                }
                params.registry = tags;
                params.flag = Boolean.TRUE;
                params.name = name;
                params.tag = requestTag;
                // A stored setting wins; a new key is generated only when no setting is present.
                params.cacheKey = requester.settings.isPresent() ? (String) requester.settings.get() : requester.keyGenerator.generate();
                // The mask clears the sign bit, so the id is never negative; here it is always 10.
                params.id = Integer.valueOf(10).intValue() & 0x7fffffff;
                // The result must be assigned before deliver, which passes the same pending object
                // on.
                pending.result = params;
                requester.callback.deliver(pending);
                return;
            }
            default: {
                Variant.VariantRequester requester = (Variant.VariantRequester) this.first;
                Requests.Envelope envelope = (Requests.Envelope) this.second;
                Variant.VariantKind variantKind = (Variant.VariantKind) this.type;
                String requestTag = this.tag;
                // Throws NullPointerException on a null requester before the envelope is read.
                requester.getClass();
                Variant.VariantState state = (Variant.VariantState) envelope.state;
                state.type = variantKind;
                Variant.VariantItem item = state.item;
                String name;
                if (item != null) {
                    String primaryName = item.primaryName;
                    int initialCode = Variant.VariantDefaults.initialCode;
                    if ((primaryName != null && !primaryName.isEmpty() ? 0 : 1) == 0) {
                        name = item.primaryName;
                        Max.skipCodes.record(name);
                    } else {
                        name = "NA";
                    }
                } else {
                    name = "NA";
                }
                Variant.VariantParams params = new Variant.VariantParams();
                params.packageName = requester.packageName;
                params.installId = requester.installId;
                Variant.TagSequence tags;
                // Lazily builds and caches the system locale tags.
                synchronized (Variant.VariantRequester.class) {
                    tags = Variant.VariantRequester.cachedTags;
                    if (tags == null) {
                        Localization.LocaleSet registry = Localization.ConfigurationLocales.from(Resources.getSystem().getConfiguration());
                        Object[] tagArray = new Object[4];
                        int count = 0;
                        for (int index = 0; index < registry.locales.size(); index++) {
                            Locale locale = registry.locales.get(index);
                            Max.TagFormat tagFormat = LocaleSupport.Defaults.tagFormat;
                            String languageTag = locale.toLanguageTag();
                            // Throws NullPointerException if a locale yields a null tag.
                            languageTag.getClass();
                            int nextCount = count + 1;
                            int length = tagArray.length;
                            // Grow the array by about half when it is full.
                            if (length < nextCount) {
                                // With capacity 4, the fifth tag grows the array to 4 + 2 + 1 = 7.
                                int newCapacity = length + (length >> 1) + 1;
                                // If half-growth still falls short, use twice the highest power of
                                // two below nextCount.
                                if (newCapacity < nextCount) {
                                    int highestOneBit = Integer.highestOneBit(nextCount - 1);
                                    newCapacity = highestOneBit + highestOneBit;
                                }
                                // An overflowed capacity goes negative, so it is clamped to
                                // Integer.MAX_VALUE.
                                if (newCapacity < 0) {
                                    newCapacity = Integer.MAX_VALUE;
                                }
                                tagArray = Arrays.copyOf(tagArray, newCapacity);
                            }
                            tagArray[count] = languageTag;
                            count = nextCount;
                        }
                        Variant.SequenceHandle handle = Variant.SequenceSupport.defaultHandle;
                        // With no locales, the shared empty sequence is used instead of a new one.
                        tags = count == 0 ? Variant.TagSequence.empty : new Variant.TagSequence<>(count, tagArray);
                        Variant.VariantRequester.cachedTags = tags;
                    }
                }
                params.entries = tags;
                params.token = Boolean.TRUE;
                params.settings = name;
                params.sink = requestTag;
                params.cacheKey = requester.settings.isPresent() ? (String) requester.settings.get() : requester.keyGenerator.generate();
                params.id = Integer.valueOf(10).intValue() & 0x7fffffff;
                envelope.result = params;
                requester.callback.deliver(envelope);
                return;
            }
        }
    }
}
