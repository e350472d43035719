/*
 * Produces a Request whose state records a thickness type and a holder carrying this factory's
 * source.
 */
package app.parcel;

import app.imageframe.BarcodeRegistry;

public final class RequestFactory implements RequestSupplier {

    public RequestSource source;

    public RequestFactory() {}

    public RequestFactory(RequestSource source) {
        this.source = source;
    }

    @Override
    public Request createRequest() {
        RequestSource src = source;
        RequestState state = new RequestState();
        // Thickness is TYPE_THICK only when the barcode module reports itself available, and
        // TYPE_THIN otherwise.
        state.thickness = BarcodeRegistry.isBarcodeModuleAvailable() ?
                ThicknessType.TYPE_THICK : ThicknessType.TYPE_THIN;
        RequestFactory handle = new RequestFactory(src);
        state.request = new RequestHolder(handle);
        return new Request(state, 0);
    }
}
