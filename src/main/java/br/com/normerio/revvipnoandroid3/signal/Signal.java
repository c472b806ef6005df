package br.com.normerio.revvipnoandroid3.signal;

/**
 * Something that tells its handlers when it happens. A handler is held once however often it is
 * added, and adding one replays nothing.
 */
public interface Signal<T>
{
    interface Handler<T>
    {
        void onDispatch(T data);
    }

    void add(Handler<T> handler);

    /**
     * The handler is called on the next dispatch only.
     */
    void addOnce(Handler<T> handler);

    void remove(Handler<T> handler);
}
