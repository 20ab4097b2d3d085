/*
 * Builder whose four methods set the flash and recording flags on the wrapped ControlMessage. Each
 * one calls copyOnWrite() before it casts and changes instance.
 */
package unnamed;

public final class ControlMessageBuilder extends BaseWrapper {

    public final void enableFlash() {
        copyOnWrite();
        ((ControlMessage) this.instance).enableFlash();
    }

    public final void disableFlash() {
        copyOnWrite();
        ((ControlMessage) this.instance).disableFlash();
    }

    public final void startRecording() {
        copyOnWrite();
        ((ControlMessage) this.instance).startRecording();
    }

    public final void stopRecording() {
        copyOnWrite();
        ((ControlMessage) this.instance).stopRecording();
    }

    public ControlMessageBuilder(ProtoMessage w) {
        super(w);
    }
}
