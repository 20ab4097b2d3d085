/*
 * Exposes FlowEmitter.emit as a three-argument function object: invoke takes the emitter, the
 * value and the continuation in that order. INSTANCE is the shared reference.
 */
package unnamed;

public final class EmitFunction extends FunctionReferenceBase implements TriFunction {

    public static final EmitFunction INSTANCE = new EmitFunction(3, FlowEmitter.class, "emit", "emit(Ljava/lang/Object;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0);

    @Override
    public final Object invoke(Object p0, Object p1, Object p2) {
        return ((FlowEmitter) p0).emit(p1, (CoroutineContinuation) p2);
    }

    public EmitFunction(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }
}
