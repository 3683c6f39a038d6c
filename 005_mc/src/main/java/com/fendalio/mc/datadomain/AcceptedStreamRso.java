package com.fendalio.mc.datadomain;

/**
 * AcceptedStream behavior for StreamReservation based state-machine pattern. Accepted streams
 * transition state on completion or when they become obsolete. Reserve and accept events are invalid.
 *
 */
 
public class AcceptedStreamRso implements StreamReservationStatusOperations
{
    /**
     * Reserve and accept both throw, so a stream already accepted must complete or become obsolete
     * before it can be reserved again.
     */
    @Override
    public StreamReservationStatusEnum reserve(StreamReservation sr) throws UnsupportedStreamStateTransition {
        throw new UnsupportedStreamStateTransition("can't reserve for accepted state");
    }

    @Override
    public StreamReservationStatusEnum accept(StreamReservation sr) throws UnsupportedStreamStateTransition {
        throw new UnsupportedStreamStateTransition("can't accept for accepted state");
    }

    /**
     * Completing an accepted stream frees it, returning it to AVAILABLE for the next reservation.
     */
    @Override
    public StreamReservationStatusEnum complete(StreamReservation sr) throws UnsupportedStreamStateTransition {
        return StreamReservationStatusEnum.AVAILABLE;
    }
      
    /**
     * Obsolete is reachable from here, as from the available state, so a stream can be retired
     * whatever its progress.
     */
    @Override
    public StreamReservationStatusEnum obsolete(StreamReservation sr) throws UnsupportedStreamStateTransition {
        return StreamReservationStatusEnum.OBSOLETE;
    }
}
