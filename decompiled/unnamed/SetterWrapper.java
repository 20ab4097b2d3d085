package unnamed;

public final class SetterWrapper extends BaseWrapper {
    public SetterWrapper(ProtoMessage message) {
        super(message);
    }

    public final void setOptionC(boolean b) {
        copyOnWrite();
        ((OptionsMessage) message).setOptionC(b);
    }

    public final void setOptionD(boolean b) {
        copyOnWrite();
        ((OptionsMessage) message).setOptionD(b);
    }

    public final void setOptionE(boolean b) {
        copyOnWrite();
        ((OptionsMessage) message).setOptionE(b);
    }

    public final void setOptionF(boolean b) {
        copyOnWrite();
        ((OptionsMessage) message).setOptionF(b);
    }

    public final void setOptionG(boolean b) {
        copyOnWrite();
        ((OptionsMessage) message).setOptionG(b);
    }

    public final void setOptionH(boolean b) {
        copyOnWrite();
        ((OptionsMessage) message).setOptionH(b);
    }

    public final void setOptionI(boolean b) {
        copyOnWrite();
        ((OptionsMessage) message).setOptionI(b);
    }
}
