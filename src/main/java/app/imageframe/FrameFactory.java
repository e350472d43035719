/*
 * Component factory that builds a FrameBuilder from the container's Settings; it holds no state,
 * so one shared INSTANCE serves every call.
 */
package app.imageframe;

import config.Settings;
import component.Container;
import component.ComponentFactory;

public final class FrameFactory implements ComponentFactory {
    public static final FrameFactory INSTANCE = new FrameFactory();

    @Override
    public Object create(Container container) {
        return new FrameBuilder(container.get(Settings.class));
    }
}
