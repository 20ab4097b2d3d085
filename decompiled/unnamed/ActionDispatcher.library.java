// These members were moved from src/main/java/unnamed/ActionDispatcher.java
    public ActionDispatcher(AbstractTransformFuture target, PendingContinuation continuation) {
        // Kind 3 picks the branch below that clears the target future's owner and finishes it.
        this.kind = 3;
        this.target = target;
    }

            case 2:
                ((ErrorCallback) c).invoke((Throwable) p1);
                return unitValue;
            case 3:
                final AbstractTransformFuture future = (AbstractTransformFuture) c;
                /**
                 * The owner is set to null through the updater before finish(null) runs on the
                 * future.
                 */
                AbstractTransformFuture.ownerUpdater.set(future, null);
                future.finish(null);
                return unitValue;
            case 4:
                ((Disposable) c).dispose();
                return unitValue;
