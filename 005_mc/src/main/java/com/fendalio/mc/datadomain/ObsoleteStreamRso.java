/*
 * Handles operations for a reservation already in the OBSOLETE state: complete is accepted but
 * leaves it OBSOLETE, while reserve, accept and obsolete each throw
 * UnsupportedStreamStateTransition.
 */
package com.fendalio.mc.datadomain;

public class ObsoleteStreamRso implements StreamReservationStatusOperations 
{

    @Override
    public StreamReservationStatusEnum reserve(StreamReservation streamReservation) throws UnsupportedStreamStateTransition 
    {
        throw new UnsupportedStreamStateTransition("can't change state from obsolete state");
    }

    @Override
    public StreamReservationStatusEnum accept(StreamReservation streamReservation) throws UnsupportedStreamStateTransition 
    {
        throw new UnsupportedStreamStateTransition("can't change state from obsolete state");
    }

    /**
     * Completing does not fail here, so StreamReservation.complete still clears the job key while
     * the status stays OBSOLETE.
     */
    @Override
    public StreamReservationStatusEnum complete(StreamReservation streamReservation) throws UnsupportedStreamStateTransition 
    {
        return StreamReservationStatusEnum.OBSOLETE;
    }

    @Override
    public StreamReservationStatusEnum obsolete(StreamReservation streamReservation) throws UnsupportedStreamStateTransition 
    {
        throw new UnsupportedStreamStateTransition("can't change state from obsolete state");
    }

}
