/*
 * Builder that sets seven boolean options on a wrapped message. Each setter calls copyOnWrite()
 * before it touches message, and a new setter should keep that order.
 */
package unnamed;

public final class OptionsMessageBuilder extends BaseWrapper {
    public OptionsMessageBuilder(ProtoMessage message) {
        super(message);
    }

    public final void setOptionC(boolean value) {
        // The cast throws ClassCastException unless message, after copyOnWrite(), is an
        // OptionsMessage; the same holds for every setter below.
        copyOnWrite();
        ((OptionsMessage) message).setOptionC(value);
    }

    public final void setOptionD(boolean value) {
        copyOnWrite();
        ((OptionsMessage) message).setOptionD(value);
    }

    public final void setOptionE(boolean value) {
        copyOnWrite();
        ((OptionsMessage) message).setOptionE(value);
    }

    public final void setOptionF(boolean value) {
        copyOnWrite();
        ((OptionsMessage) message).setOptionF(value);
    }

    public final void setOptionG(boolean value) {
        copyOnWrite();
        ((OptionsMessage) message).setOptionG(value);
    }

    public final void setOptionH(boolean value) {
        copyOnWrite();
        ((OptionsMessage) message).setOptionH(value);
    }

    public final void setOptionI(boolean value) {
        copyOnWrite();
        ((OptionsMessage) message).setOptionI(value);
    }
}
