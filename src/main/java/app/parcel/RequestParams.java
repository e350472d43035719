package app.parcel;

import com.google.common.collect.ImmutableList;

/** The system info of one reported event, filled in by DispatchTask and EventReporter. */
public final class RequestParams {
    public String packageName;
    public String appSignature;
    public ImmutableList registry;
    public Boolean flag;
    public String name;
    public String tag;
    public String cacheKey;
    public Integer id;
    public Boolean jsonFormat;
    public Boolean extendedMode;
}
