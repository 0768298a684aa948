/*
 * Retries the upstream Observable only on chosen exception classes and waits a set interval before
 * each new subscription. retryWhen zips each error with attempt numbers 1 to retryCount+1. A
 * matching error keeps its number, and any other error gets -1. The flatMap turns a usable number
 * into a delay signal that triggers resubscription. Settings come from Builder, which defaults to
 * no retries, no delay, seconds and no exception classes.
 */
package com.draradex.solarmantool.rxjava.transformer;

import com.draradex.commonutil.log.Logger;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.functions.Func2;

public class CommonExceptionRetryTf<T> implements Observable.Transformer<T, T> {

    private int retryCount;
    private int interval;
    private Class<?>[] mExceptionClasses;
    private TimeUnit intervalTimeUnit;

    CommonExceptionRetryTf(Builder builder) {
        this.retryCount = builder.retryCount;
        this.interval = builder.interval;
        this.mExceptionClasses = builder.mExceptionClasses;
        this.intervalTimeUnit = builder.intervalTimeUnit;
    }

    @Override
    public Observable<T> call(final Observable<T> observable) {
        return observable.retryWhen(new Func1<Observable<? extends Throwable>, Observable<?>>() {
            @Override
            public Observable<?> call(final Observable<? extends Throwable> observable) {
                // With retryCount 5, range emits 1 to 6, so errors one to five each earn a retry,
                // and the sixth gets 6, which exceeds retryCount; with the default 0, the first
                // error gets 1 and is not retried.
                return observable.zipWith(
                        Observable.range(1, retryCount + 1),
                        new Func2<Throwable, Integer, Integer>() {
                            @Override
                            public Integer call(final Throwable e, Integer i) {
                                Logger.d("exception: " + e.toString());
                                // With no classes configured, every error maps to -1.
                                if (mExceptionClasses != null) {
                                    for (Class<?> clazz : mExceptionClasses) {
                                        if (clazz.isInstance(e)) {
                                            return i;
                                        }
                                    }
                                }
                                // -1 marks an exception that is not retried
                                return -1;
                            }
                        })
                        .flatMap(new Func1<Integer, Observable<Long>>() {
                            @Override
                            public Observable<Long> call(Integer i) {
                                // Neither case returns a timer or a value, so no resubscription is
                                // scheduled from this branch.
                                if (i == -1 || i > retryCount) {
                                    return observable.flatMap(new Func1<Throwable, Observable<Long>>() {
                                        @Override
                                        public Observable<Long> call(Throwable throwable) {
                                            return Observable.error(throwable);
                                        }
                                    });
                                }

                                // The delay emits on the Android main thread, so resubscription is
                                // triggered from there; a zero or negative interval retries at
                                // once, still through the main thread.
                                if (interval > 0) {
                                    return Observable.timer(interval, intervalTimeUnit).observeOn(AndroidSchedulers.mainThread());
                                }
                                return Observable.just(1L).observeOn(AndroidSchedulers.mainThread());

                            }
                        });
            }
        });
    }

    public static class Builder {
        /**
         * Zero retries by default, so a Builder without retryCount builds a transformer that never
         * resubscribes.
         */
        private final int DEFAULT_RETRY_MAX_COUNT = 0;
        private final int DEFAULT_RETRY_DELAY_SEC = 0;

        private int retryCount = DEFAULT_RETRY_MAX_COUNT;
        private int interval = DEFAULT_RETRY_DELAY_SEC;
        private Class<?>[] mExceptionClasses = null;
        private TimeUnit intervalTimeUnit = TimeUnit.SECONDS;

        public Builder() {
        }

        public Builder retryCount(int retryCount) {
            this.retryCount = retryCount;
            return this;
        }

        public Builder interval(int interval) {
            this.interval = interval;
            return this;
        }

        /**
         * The array is stored as given; because matching uses isInstance, subclasses of a listed
         * class are retried too.
         */
        public Builder exceptionClasses(Class<?>... mExceptionClasses) {
            this.mExceptionClasses = mExceptionClasses;
            return this;
        }


        /**
         * Unit applied to interval, seconds unless set here.
         */
        public Builder intervalTimeUnit(TimeUnit intervalTimeUnit) {
            this.intervalTimeUnit = intervalTimeUnit;
            return this;
        }

        public <T> CommonExceptionRetryTf<T> build() {
            return new CommonExceptionRetryTf<>(this);
        }
    }
}
