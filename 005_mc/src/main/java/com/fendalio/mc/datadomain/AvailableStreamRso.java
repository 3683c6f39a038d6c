package com.fendalio.mc.datadomain;

/**
 * AvailableStream behavior for StreamReservation based state-machine pattern. Available streams
 * can be reserved, completed or made obsolete. Accept events are invalid.
 *
 */
 
public class AvailableStreamRso implements StreamReservationStatusOperations
{
    /**
     * Reserving is the only move from available to RESERVED. Acceptance has to come after that.
     */
    @Override
    public StreamReservationStatusEnum reserve(StreamReservation sr) throws UnsupportedStreamStateTransition {
        return StreamReservationStatusEnum.RESERVED;
    }

    @Override
    public StreamReservationStatusEnum accept(StreamReservation sr) throws UnsupportedStreamStateTransition {
        throw new UnsupportedStreamStateTransition("can't accept for available state");
    }

    /**
     * Completing a stream that is already available is allowed and leaves it available.
     */
    @Override
    public StreamReservationStatusEnum complete(StreamReservation sr) throws UnsupportedStreamStateTransition {
        return StreamReservationStatusEnum.AVAILABLE;
    }

    /**
     * Any available stream can be retired directly.
     */
    @Override
    public StreamReservationStatusEnum obsolete(StreamReservation sr) throws UnsupportedStreamStateTransition {
        return StreamReservationStatusEnum.OBSOLETE;
    }
}
