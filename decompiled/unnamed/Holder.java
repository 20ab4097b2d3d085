package unnamed;

public abstract interface Holder {
    byte[] transform(byte[] data, int offset, int length);
}
