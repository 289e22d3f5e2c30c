/*
 * Wraps a CompletableFuture so that every async step without an explicit executor runs through
 * EpbsThreadPools.commonExecute instead of the JDK default async executor. Static factories create
 * the inner future. Each chaining method calls the same method on the inner future and wraps the
 * new stage in a fresh EpbsFuture, so a chain built through this type keeps that default at every
 * step. Query and completion methods delegate straight to the inner future, which is the only
 * state and is never replaced. Async steps chained on the result of toCompletableFuture fall back
 * to the JDK defaults.
 */
package kd.epm.epbs.common.thread;

import java.util.Arrays;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

/**
 * 包装jdk的CompletableFuture，实现自带线程池。
 */

public class EpbsFuture<T> implements Future<T>, CompletionStage<T> {

    /**
     * A method reference to commonExecute serves as the Executor. Each submitted task is handed to
     * that method, which wraps it for logging and queues it on the shared pool.
     */
    private static final Executor asyncPool = EpbsThreadPools::commonExecute;

    /**
     * Set once in the private constructor. Every caller passes a newly created CompletableFuture,
     * so each wrapper owns its own inner future.
     */
    private final CompletableFuture<T> completableFuture;

    /**
     * Private, so instances come only from the static factories and the chaining methods.
     */
    private EpbsFuture(CompletableFuture<T> future) {
        this.completableFuture = future;
    }

    /**
     * 创建一个异步的CompletableFuture，其拥有结果supplier,提供一个CompletableFuture<br>
     * 使用EpbsThreadPools.commonExecute(Runnable runnable) 执行
     */
    public static <U> EpbsFuture<U> supplyAsync(Supplier<U> supplier) {
        // The supplier runs on a pool thread. If it throws, the future completes exceptionally:
        // get wraps the cause in ExecutionException, and join wraps it in CompletionException.
        return new EpbsFuture<>(CompletableFuture.supplyAsync(supplier, asyncPool));
    }

    /**
     * 创建一个异步的CompletableFuture，其拥有结果supplier,提供一个CompletableFuture<br>
     * 使用executor.execute(Runnable runnable) 执行
     */
    public static <U> EpbsFuture<U> supplyAsync(Supplier<U> supplier, Executor executor) {
        // Passing an executor bypasses the EPBS pool and its logging wrapper entirely.
        return new EpbsFuture<>(CompletableFuture.supplyAsync(supplier, executor));
    }

    /**
     * 提供一个使用EpbsThreadPools.commonExecute(Runnable runnable) 执行的异步CompletableFuture，<br>
     * 且其自身不提供结果，即提供一个CompletableFuture<Void>
     */
    public static EpbsFuture<Void> runAsync(Runnable runnable) {
        // Completes with null once the runnable returns.
        return new EpbsFuture<>(CompletableFuture.runAsync(runnable, asyncPool));
    }

    /**
     * 提供一个使用executor.execute(Runnable runnable) 执行的异步CompletableFuture，<br>
     * 且其自身不提供结果，即提供一个CompletableFuture<Void>
     */
    public static EpbsFuture<Void> runAsync(Runnable runnable, Executor executor) {
        return new EpbsFuture<>(CompletableFuture.runAsync(runnable, executor));
    }

    /**
     * 创建一个已完成、结果为给定值的EpbsFuture
     */
    public static <U> EpbsFuture<U> completedFuture(U value) {
        // The future is already complete on return, so non-async dependents added later run at
        // once on the thread that adds them.
        return new EpbsFuture<>(CompletableFuture.completedFuture(value));
    }

    /**
     * Future, 如果此 Future 表示已成功、异常或取消，则返回true
     * <p>{@link Future#isDone()}
     */
    @Override
    public boolean isDone() {
        // Returns true for normal, exceptional and cancelled completion alike. Use
        // isCompletedExceptionally or isCancelled to tell them apart.
        return completableFuture.isDone();
    }

    /**
     * Future，等待计算完成，并获取结果
     * <p>{@link Future#get()}
     */
    @Override
    public T get() throws InterruptedException, ExecutionException {

        // Blocks with no time limit. A cancelled future throws CancellationException instead of
        // ExecutionException.
        return completableFuture.get();
    }

    /**
     * Future，等待计算完成，并按照给定时间获取结果
     * <p>{@link Future#get(long, TimeUnit)}
     */

    @Override
    public T get(long timeout, TimeUnit unit)
            throws InterruptedException, ExecutionException, TimeoutException {
        // If the timeout passes first this throws TimeoutException. The future keeps running and
        // can still complete later.
        return completableFuture.get(timeout, unit);
    }

    /**
     * CompletableFuture，等待完成后返回结果值（或抛出任何遇到的异常）
     * <p>{@link CompletableFuture#join()}
     */
    public T join() {
        // Unlike get, it declares no checked exceptions and reports failures as
        // CompletionException, which makes it usable inside lambdas.
        return completableFuture.join();
    }

    /**
     * CompletableFuture，如果已完成，则返回结果值（或抛出任何遇到的异常），否则返回给定的 valueIfAbsent
     * <p>{@link CompletableFuture#getNow(Object)}
     */
    public T getNow(T valueIfAbsent) {
        // Never blocks. It returns valueIfAbsent while the future is pending and throws
        // CompletionException if the future failed.
        return completableFuture.getNow(valueIfAbsent);
    }

    /**
     * CompletableFuture，如果尚未完成，则将结果设置为给定值
     * <p>{@link CompletableFuture#complete(Object)}
     */
    public boolean complete(T value) {
        // Returns false when the future is already complete, for example because its async task
        // finished first. Only the first completion counts.
        return completableFuture.complete(value);
    }

    /**
     * CompletableFuture，如果尚未完成，则以给定异常完成
     * <p>{@link CompletableFuture#completeExceptionally(Throwable)}
     */
    public boolean completeExceptionally(Throwable ex) {
        // Dependent stages then fail with a CompletionException that wraps ex.
        return completableFuture.completeExceptionally(ex);
    }

    /**
     * CompletableFuture的接口重写方法
     * <p>{@link CompletableFuture#thenApply(Function)}
     */
    @Override
    public <U> EpbsFuture<U> thenApply(Function<? super T, ? extends U> fn) {
        // fn runs on the thread that completes this future, or on the caller's thread if the
        // future is already complete. An exception from fn fails the returned stage, not this one.
        return new EpbsFuture<>(completableFuture.thenApply(fn));
    }

    /**
     * CompletableFuture的接口重写方法<br>
     * 默认提供使用EpbsThreadPools.commonExecute(Runnable runnable) 执行
     * <p>{@link CompletableFuture#thenApplyAsync(Function)}
     */
    @Override
    public <U> EpbsFuture<U> thenApplyAsync(Function<? super T, ? extends U> fn) {
        // Even when this future is already complete, fn is queued on the EPBS pool instead of
        // running inline.
        return new EpbsFuture<>(completableFuture.thenApplyAsync(fn, asyncPool));
    }

    /**
     * CompletableFuture的接口重写方法
     * <p>{@link CompletableFuture#thenApplyAsync(Function, Executor)}
     */
    @Override
    public <U> EpbsFuture<U> thenApplyAsync(Function<? super T, ? extends U> fn, Executor executor) {
        return new EpbsFuture<>(completableFuture.thenApplyAsync(fn, executor));
    }


    /**
     * CompletableFuture的接口重写方法
     * <p>{@link CompletableFuture#thenAccept(Consumer)}
     */
    @Override
    public EpbsFuture<Void> thenAccept(Consumer<? super T> action) {
        // The returned stage completes with null after the action runs. If this stage failed, the
        // action is skipped and the failure passes through.
        return new EpbsFuture<>(completableFuture.thenAccept(action));
    }

    /**
     * CompletableFuture的接口重写方法<br>
     * 默认提供使用EpbsThreadPools.commonExecute(Runnable runnable) 执行
     * <p>{@link CompletableFuture#thenAcceptAsync(Consumer)}
     */
    @Override
    public EpbsFuture<Void> thenAcceptAsync(Consumer<? super T> action) {
        return new EpbsFuture<>(completableFuture.thenAcceptAsync(action, asyncPool));
    }

    /**
     * CompletableFuture的接口重写方法
     * <p>{@link CompletableFuture#thenAcceptAsync(Consumer, Executor)}
     */
    @Override
    public EpbsFuture<Void> thenAcceptAsync(Consumer<? super T> action, Executor executor) {
        return new EpbsFuture<>(completableFuture.thenAcceptAsync(action, executor));
    }

    /**
     * 为 EpbsFuture 调用 Runnable
     * <p>{@link CompletableFuture#thenRun(Runnable)}
     */
    @Override
    public EpbsFuture<Void> thenRun(Runnable action) {
        // The action receives neither the result nor the exception, and it is skipped when this
        // stage fails.
        return new EpbsFuture<>(completableFuture.thenRun(action));
    }

    /**
     * 异步为 EpbsFuture 调用 Runnable<br>
     * 默认提供使用EpbsThreadPools.commonExecute(Runnable runnable) 执行
     * <p>{@link CompletableFuture#thenRunAsync(Runnable)}
     */
    @Override
    public EpbsFuture<Void> thenRunAsync(Runnable action) {
        return new EpbsFuture<>(completableFuture.thenRunAsync(action, asyncPool));
    }

    /**
     * 异步为 EpbsFuture 调用 Runnable
     * <p>{@link CompletableFuture#thenRunAsync(Runnable, Executor)}
     */
    @Override
    public EpbsFuture<Void> thenRunAsync(Runnable action, Executor executor) {
        return new EpbsFuture<>(completableFuture.thenRunAsync(action, executor));
    }

    /**
     * 两者都完成后，用两者的结果计算新的结果
     * <p>{@link CompletableFuture#thenCombine(CompletionStage, BiFunction)}
     */
    @Override
    public <U, V> EpbsFuture<V> thenCombine(
            CompletionStage<? extends U> other,
            BiFunction<? super T, ? super U, ? extends V> fn) {
        // If either stage fails, fn is not called and the returned stage fails too. other may be
        // any CompletionStage, including another EpbsFuture.
        return new EpbsFuture<>(completableFuture.thenCombine(other, fn));
    }

    /**
     * 两者都完成后，异步用两者的结果计算新的结果<br>
     * 默认提供使用EpbsThreadPools.commonExecute(Runnable runnable) 执行
     * <p>{@link CompletableFuture#thenCombineAsync(CompletionStage, BiFunction)}
     */
    @Override
    public <U, V> EpbsFuture<V> thenCombineAsync(
            CompletionStage<? extends U> other,
            BiFunction<? super T, ? super U, ? extends V> fn) {
        // Example: combining results 2 and 3 with Integer::sum yields 5, and the addition runs on
        // the EPBS pool.
        return new EpbsFuture<>(completableFuture.thenCombineAsync(other, fn, asyncPool));
    }

    /**
     * 两者都完成后，异步用两者的结果计算新的结果
     * <p>{@link CompletableFuture#thenCombineAsync(CompletionStage, BiFunction, Executor)}
     */
    @Override
    public <U, V> EpbsFuture<V> thenCombineAsync(
            CompletionStage<? extends U> other,
            BiFunction<? super T, ? super U, ? extends V> fn, Executor executor) {
        return new EpbsFuture<>(completableFuture.thenCombineAsync(other, fn, executor));
    }

    /**
     * 两者都完成后，用两者的结果执行给定操作
     * <p>{@link CompletableFuture#thenAcceptBoth(CompletionStage, BiConsumer)}
     */
    @Override
    public <U> EpbsFuture<Void> thenAcceptBoth(
            CompletionStage<? extends U> other,
            BiConsumer<? super T, ? super U> action) {
        // Like thenCombine, but the action returns nothing and the new stage completes with null.
        return new EpbsFuture<>(completableFuture.thenAcceptBoth(other, action));
    }

    /**
     * 两者都完成后，异步用两者的结果执行给定操作<br>
     * 默认提供使用EpbsThreadPools.commonExecute(Runnable runnable) 执行
     * <p>{@link CompletableFuture#thenAcceptBothAsync(CompletionStage, BiConsumer)}
     */
    @Override
    public <U> EpbsFuture<Void> thenAcceptBothAsync(
            CompletionStage<? extends U> other,
            BiConsumer<? super T, ? super U> action) {
        return new EpbsFuture<>(completableFuture.thenAcceptBothAsync(other, action, asyncPool));
    }

    /**
     * 两者都完成后，异步用两者的结果执行给定操作
     * <p>{@link CompletableFuture#thenAcceptBothAsync(CompletionStage, BiConsumer, Executor)}
     */
    @Override
    public <U> EpbsFuture<Void> thenAcceptBothAsync(
            CompletionStage<? extends U> other,
            BiConsumer<? super T, ? super U> action, Executor executor) {
        return new EpbsFuture<>(completableFuture.thenAcceptBothAsync(other, action, executor));
    }

    /**
     * 两者都完成后调用 Runnable
     * <p>{@link CompletableFuture#runAfterBoth(java.util.concurrent.CompletionStage, java.lang.Runnable)}
     */
    @Override
    public EpbsFuture<Void> runAfterBoth(CompletionStage<?> other, Runnable action) {
        return new EpbsFuture<>(completableFuture.runAfterBoth(other, action));
    }

    /**
     * 两者都完成后异步调用 Runnable<br>
     * 默认提供使用EpbsThreadPools.commonExecute(Runnable runnable) 执行
     * <p>{@link CompletableFuture#runAfterBothAsync(java.util.concurrent.CompletionStage, java.lang.Runnable)}
     */
    @Override
    public EpbsFuture<Void> runAfterBothAsync(CompletionStage<?> other, Runnable action) {
        return new EpbsFuture<>(completableFuture.runAfterBothAsync(other, action, asyncPool));
    }

    /**
     * 两者都完成后异步调用 Runnable
     * <p>{@link CompletableFuture#runAfterBothAsync(java.util.concurrent.CompletionStage, java.lang.Runnable, java.util.concurrent.Executor)}
     */
    @Override
    public EpbsFuture<Void> runAfterBothAsync(CompletionStage<?> other, Runnable action, Executor executor) {
        return new EpbsFuture<>(completableFuture.runAfterBothAsync(other, action, executor));
    }

    /**
     * 任一完成后，用其结果计算新的结果
     * <p>{@link CompletableFuture#applyToEither(java.util.concurrent.CompletionStage, java.util.function.Function)}
     */
    @Override
    public <U> EpbsFuture<U> applyToEither(CompletionStage<? extends T> other, Function<? super T, U> fn) {
        // Takes whichever stage completes first. If that stage failed, the returned stage fails
        // even when the other one later succeeds.
        return new EpbsFuture<>(completableFuture.applyToEither(other, fn));
    }

    /**
     * 任一完成后，异步用其结果计算新的结果<br>
     * 默认提供使用EpbsThreadPools.commonExecute(Runnable runnable) 执行
     * <p>{@link CompletableFuture#applyToEitherAsync(java.util.concurrent.CompletionStage, java.util.function.Function)}
     */
    @Override
    public <U> EpbsFuture<U> applyToEitherAsync(CompletionStage<? extends T> other, Function<? super T, U> fn) {
        return new EpbsFuture<>(completableFuture.applyToEitherAsync(other, fn, asyncPool));
    }

    /**
     * 任一完成后，异步用其结果计算新的结果
     * <p>{@link CompletableFuture#applyToEitherAsync(java.util.concurrent.CompletionStage, java.util.function.Function, java.util.concurrent.Executor)}
     */
    @Override
    public <U> EpbsFuture<U> applyToEitherAsync(CompletionStage<? extends T> other, Function<? super T, U> fn, Executor executor) {
        return new EpbsFuture<>(completableFuture.applyToEitherAsync(other, fn, executor));
    }

    /**
     * 任一完成后，用其结果执行给定操作
     * <p>{@link CompletableFuture#acceptEither(java.util.concurrent.CompletionStage, java.util.function.Consumer)}
     */
    @Override
    public EpbsFuture<Void> acceptEither(CompletionStage<? extends T> other, Consumer<? super T> action) {
        // other must produce the same type T as this stage, because either result may be the one
        // passed to the action.
        return new EpbsFuture<>(completableFuture.acceptEither(other, action));
    }

    /**
     * 任一完成后，异步用其结果执行给定操作<br>
     * 默认提供使用EpbsThreadPools.commonExecute(Runnable runnable) 执行
     * <p>{@link CompletableFuture#acceptEitherAsync(java.util.concurrent.CompletionStage, java.util.function.Consumer)}
     */
    @Override
    public EpbsFuture<Void> acceptEitherAsync(CompletionStage<? extends T> other, Consumer<? super T> action) {
        return new EpbsFuture<>(completableFuture.acceptEitherAsync(other, action, asyncPool));
    }

    /**
     * 任一完成后，异步用其结果执行给定操作
     * <p>{@link CompletableFuture#acceptEitherAsync(java.util.concurrent.CompletionStage, java.util.function.Consumer, java.util.concurrent.Executor)}
     */
    @Override
    public EpbsFuture<Void> acceptEitherAsync(CompletionStage<? extends T> other, Consumer<? super T> action, Executor executor) {
        return new EpbsFuture<>(completableFuture.acceptEitherAsync(other, action, executor));
    }

    /**
     * 任一完成后调用 Runnable
     * <p>{@link CompletableFuture#runAfterEither(java.util.concurrent.CompletionStage, java.lang.Runnable)}
     */
    @Override
    public EpbsFuture<Void> runAfterEither(CompletionStage<?> other, Runnable action) {
        return new EpbsFuture<>(completableFuture.runAfterEither(other, action));
    }

    /**
     * 任一完成后异步调用 Runnable<br>
     * 默认提供使用EpbsThreadPools.commonExecute(Runnable runnable) 执行
     * <p>{@link CompletableFuture#runAfterEitherAsync(java.util.concurrent.CompletionStage, java.lang.Runnable)}
     */
    @Override
    public EpbsFuture<Void> runAfterEitherAsync(CompletionStage<?> other, Runnable action) {
        return new EpbsFuture<>(completableFuture.runAfterEitherAsync(other, action, asyncPool));
    }

    /**
     * 任一完成后异步调用 Runnable
     * <p>{@link CompletableFuture#runAfterEitherAsync(java.util.concurrent.CompletionStage, java.lang.Runnable, java.util.concurrent.Executor)}
     */
    @Override
    public EpbsFuture<Void> runAfterEitherAsync(CompletionStage<?> other, Runnable action, Executor executor) {
        return new EpbsFuture<>(completableFuture.runAfterEitherAsync(other, action, executor));
    }

    /**
     * 返回一个由此阶段的计算以及另一个给定阶段的计算组成的新 EpbsFuture 
     * <p>{@link CompletableFuture#thenCompose(java.util.function.Function)}
     */
    @Override
    public <U> EpbsFuture<U> thenCompose(Function<? super T, ? extends CompletionStage<U>> fn) {
        // fn returns a stage, and the new EpbsFuture completes with that stage's result instead of
        // the stage itself, so no nested future appears.
        return new EpbsFuture<>(completableFuture.thenCompose(fn));
    }

    /**
     * 返回一个异步计算的新的 EpbsFuture 
     * <p> 默认提供使用EpbsThreadPools.commonExecute(Runnable runnable) 执行
     * <p>{@link CompletableFuture#thenComposeAsync(java.util.function.Function)}
     */
    @Override
    public <U> EpbsFuture<U> thenComposeAsync(Function<? super T, ? extends CompletionStage<U>> fn) {
        // Only the call to fn runs on the EPBS pool. The stage that fn returns completes wherever
        // it was built to run.
        return new EpbsFuture<>(completableFuture.thenComposeAsync(fn, asyncPool));
    }

    /**
     * 返回一个异步计算的新的 EpbsFuture 
     * <p>{@link CompletableFuture#thenComposeAsync(java.util.function.Function, java.util.concurrent.Executor)}
     */
    @Override
    public <U> EpbsFuture<U> thenComposeAsync(Function<? super T, ? extends CompletionStage<U>> fn, Executor executor) {
        return new EpbsFuture<>(completableFuture.thenComposeAsync(fn, executor));
    }

    /**
     * 返回一个在此 EpbsFuture 完成时完成的新的 EpbsFuture，与关联的 CompletionStage 一样
     * <p>{@link CompletableFuture#whenComplete(java.util.function.BiConsumer)}
     */
    @Override
    public EpbsFuture<T> whenComplete(BiConsumer<? super T, ? super Throwable> action) {
        // The action sees (result, null) or (null, exception) and cannot change the outcome. The
        // new stage carries this stage's result or exception, unless the action throws after a
        // success; then it carries the action's exception.
        return new EpbsFuture<>(completableFuture.whenComplete(action));
    }

    /**
     * 返回一个在此 EpbsFuture 完成时完成的新的 EpbsFuture，与关联的 CompletionStage 异步计算
     * <p>{@link CompletableFuture#whenCompleteAsync(java.util.function.BiConsumer)}
     */
    @Override
    public EpbsFuture<T> whenCompleteAsync(BiConsumer<? super T, ? super Throwable> action) {
        return new EpbsFuture<>(completableFuture.whenCompleteAsync(action, asyncPool));
    }

    /**
     * 返回一个在此 EpbsFuture 完成时完成的新的 EpbsFuture，与关联的 CompletionStage 异步计算
     * <p>{@link CompletableFuture#whenCompleteAsync(java.util.function.BiConsumer, java.util.concurrent.Executor)}
     */
    @Override
    public EpbsFuture<T> whenCompleteAsync(BiConsumer<? super T, ? super Throwable> action, Executor executor) {
        return new EpbsFuture<>(completableFuture.whenCompleteAsync(action, executor));
    }

    /**
     * 返回一个在此 EpbsFuture 完成时完成的新的 EpbsFuture，由关联的 CompletionStage 调用其结果及其异常
     * <p>{@link CompletableFuture#handle(java.util.function.BiFunction)}
     */
    @Override
    public <U> EpbsFuture<U> handle(BiFunction<? super T, Throwable, ? extends U> fn) {
        // Unlike whenComplete, fn's return value becomes the new outcome, so a failure can be
        // turned into a normal result. The Throwable argument is null on success.
        return new EpbsFuture<>(completableFuture.handle(fn));
    }

    /**
     * 返回一个在此 EpbsFuture 完成时完成的新的 EpbsFuture，由关联的 CompletionStage 异步计算
     * <p>{@link CompletableFuture#handleAsync(java.util.function.BiFunction)}
     */
    @Override
    public <U> EpbsFuture<U> handleAsync(BiFunction<? super T, Throwable, ? extends U> fn) {
        return new EpbsFuture<>(completableFuture.handleAsync(fn, asyncPool));
    }

    /**
     * 返回一个在此 EpbsFuture 完成时完成的新的 EpbsFuture，由关联的 CompletionStage 异步计算
     * <p>{@link CompletableFuture#handleAsync(java.util.function.BiFunction, java.util.concurrent.Executor)}
     */
    @Override
    public <U> EpbsFuture<U> handleAsync(BiFunction<? super T, Throwable, ? extends U> fn, Executor executor) {
        return new EpbsFuture<>(completableFuture.handleAsync(fn, executor));
    }

    /**
     * 获取被包装的CompletableFuture
     */
    @Override
    public CompletableFuture<T> toCompletableFuture() {
        // Returns the inner future itself, so completing, cancelling or obtruding through it also
        // changes this wrapper.
        return this.completableFuture;
    }

    /**
     * 返回一个新的 CompletionStage ，当此阶段异常完成时，其完成正常，其结果是该函数应用于此阶段异常的结果
     * <p>{@link CompletableFuture#exceptionally(java.util.function.Function)}
     */
    @Override
    public EpbsFuture<T> exceptionally(Function<Throwable, ? extends T> fn) {
        // On success the value passes through and fn is not called. fn receives ex itself after
        // completeExceptionally(ex), but a CompletionException wrapping the cause when the failure
        // came from an upstream stage.
        return new EpbsFuture<>(completableFuture.exceptionally(fn));
    }

    /**
     * 返回一个在所有给定的 EpbsFuture 完成时完成的新 EpbsFuture
     * <p>{@link CompletableFuture#allOf(java.util.concurrent.CompletableFuture[])}
     */
    public static EpbsFuture<Void> allOf(EpbsFuture<?>... cfs) {
        // distinct drops repeated entries, so passing the same future twice waits on it only once.
        // A null element throws NullPointerException here.
        CompletableFuture<?>[] futures =
            Arrays.stream(cfs).map(m -> m.completableFuture).distinct().toArray(CompletableFuture<?>[]::new);

        // Completes with null only after every input is done, and fails if any input failed. Read
        // each input's own result afterwards. With no inputs it is complete at once.
        return new EpbsFuture<>(CompletableFuture.allOf(futures));
    }

    /**
     * 返回一个在任一给定的 EpbsFuture 完成时完成的新 EpbsFuture
     * <p>{@link CompletableFuture#anyOf(java.util.concurrent.CompletableFuture[])}
     */
    public static EpbsFuture<Object> anyOf(EpbsFuture<?>... cfs) {
        CompletableFuture<?>[] futures =
            Arrays.stream(cfs).map(m -> m.completableFuture).distinct().toArray(CompletableFuture<?>[]::new);

        // Completes with the first finished input's result as an Object, or fails if that input
        // failed. With no inputs the returned future never completes.
        return new EpbsFuture<>(CompletableFuture.anyOf(futures));
    }

    /**
     * Future，尝试取消此任务的执行
     * <p>{@link Future#cancel(boolean)}
     */
    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        // mayInterruptIfRunning has no effect on CompletableFuture. A running task is not
        // interrupted; the future completes with CancellationException and its dependents fail.
        return completableFuture.cancel(mayInterruptIfRunning);
    }

    /**
     * Future，返回 true 如果此任务在正常完成之前被取消
     * <p>{@link Future#isCancelled()}
     */
    @Override
    public boolean isCancelled() {
        return completableFuture.isCancelled();
    }

    /**
     * CompletableFuture，如果以异常方式完成（包括取消），则返回true
     * <p>{@link CompletableFuture#isCompletedExceptionally()}
     */
    public boolean isCompletedExceptionally() {
        // Also returns true after cancel, because cancellation counts as an exceptional
        // completion.
        return completableFuture.isCompletedExceptionally();
    }

    /**
     * CompletableFuture，把给定的值赋给当前的 CompletableFuture
     * <p>{@link CompletableFuture#obtrudeValue(Object)}
     */
    public void obtrudeValue(T value) {
        // Overwrites the outcome even if the future is already complete. Dependents that already
        // ran keep the value they saw, so later get calls can disagree with earlier callbacks.
        completableFuture.obtrudeValue(value);
    }

    /**
     * CompletableFuture，把给定的异常作为 CompletableFuture 的异常
     * <p>{@link CompletableFuture#obtrudeException(Throwable)}
     */
    public void obtrudeException(Throwable ex) {
        completableFuture.obtrudeException(ex);
    }

    /**
     * CompletableFuture，等待其完成的依赖任务的估计数量
     * <p>{@link CompletableFuture#getNumberOfDependents()}
     */
    public int getNumberOfDependents() {
        // The count is only an estimate for monitoring and is not suitable for coordinating
        // threads.
        return completableFuture.getNumberOfDependents();
    }
}
