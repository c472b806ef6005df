/*
 * Turns a client event into one warning line in the delivery log category. A caller gets a fresh
 * LogBuilder from createLogBuilder, chains its setters, then calls send. LogBuilder is an inner,
 * non-static class, so each builder keeps a reference to the service that made it. Builders share
 * no state, and any field that was never set prints as null.
 */
package br.com.normerio.revvipnoandroid3.logging;

import br.com.normerio.revvipnoandroid3.debug.log.DpsLog;
import br.com.normerio.revvipnoandroid3.debug.log.DpsLogCategory;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Reports client events, the faults that the app met with its content, one line in the log each.
 */
@Singleton
public class LoggingService
{
    public enum ClientEvent
    {
        ArticleDownloadError,
        ArticleManifestError,
        ArticleUpdateError,
        DynamicBannerDownloadError,
        DynamicBannerManifestError,
        UpdateError
    }

    public enum ClientEventErrorType
    {
        unexpectedResponse
    }

    /**
     * What an event carries about the response that caused it.
     */
    public static class ClientEventPayload
    {
        public String httpStatusCode;
        public String message;
    }

    /**
     * Gathers one event; {@link #send()} reports it.
     */
    public class LogBuilder
    {
        private String _entityId;
        private ClientEvent _clientEvent;
        private ClientEventErrorType _clientEventErrorType;
        private ClientEventPayload _payload;
        private String _message;

        public LogBuilder setEntityId(String entityId)
        {
            _entityId = entityId;
            return this;
        }

        public LogBuilder setClientEvent(ClientEvent clientEvent)
        {
            _clientEvent = clientEvent;
            return this;
        }

        public LogBuilder setClientEventErrorType(ClientEventErrorType clientEventErrorType)
        {
            _clientEventErrorType = clientEventErrorType;
            return this;
        }

        public LogBuilder setPayload(ClientEventPayload payload)
        {
            _payload = payload;
            return this;
        }

        public LogBuilder setMessage(String message)
        {
            _message = message;
            return this;
        }

        public void send()
        {
            // The placeholders take the event, the error type, the entity id and the message. The
            // HTTP suffix is added only when a payload was set: status "404" with message "Not
            // Found" gives " [HTTP 404: Not Found]". With no payload, the line ends right after
            // the message.
            DpsLog.w(DpsLogCategory.DELIVERY, "Client event %s (%s) for %s: %s%s", _clientEvent, _clientEventErrorType, _entityId, _message,
                    _payload == null ? "" : " [HTTP " + _payload.httpStatusCode + ": " + _payload.message + "]");
        }
    }

    @Inject
    public LoggingService()
    {
    }

    public LogBuilder createLogBuilder()
    {
        return new LogBuilder();
    }
}
