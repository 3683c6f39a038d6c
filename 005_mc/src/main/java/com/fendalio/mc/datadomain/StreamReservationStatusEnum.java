/*
 * Names the four reservation states and makes each carry its own operations object, so the enum
 * itself implements StreamReservationStatusOperations and StreamReservation can call
 * status.reserve(this) to get the next state. Each method only forwards to the wrapped object, so
 * transition rules live in those classes.
 */
package com.fendalio.mc.datadomain;

public enum StreamReservationStatusEnum implements StreamReservationStatusOperations
{
    /**
     * Each constant holds one operations instance, shared by every reservation in that state.
     */
    RESERVED(new ReserveStreamRso())
    ,ACCEPTED(new AcceptedStreamRso())
    ,AVAILABLE(new AvailableStreamRso())
    ,OBSOLETE(new ObsoleteStreamRso())
    ;
    
    private final StreamReservationStatusOperations operations;
    
    private StreamReservationStatusEnum(StreamReservationStatusOperations operations)
    {
        this.operations = operations;
    }

    @Override
    public StreamReservationStatusEnum reserve(StreamReservation streamReservation) throws UnsupportedStreamStateTransition
    {
        return operations.reserve(streamReservation);
    }

    @Override
    public StreamReservationStatusEnum accept(StreamReservation streamReservation) throws UnsupportedStreamStateTransition
    {
        return operations.accept(streamReservation);
    }

    @Override
    public StreamReservationStatusEnum complete(StreamReservation streamReservation) throws UnsupportedStreamStateTransition
    {
        return operations.complete(streamReservation);
    }

    @Override
    public StreamReservationStatusEnum obsolete(StreamReservation streamReservation) throws UnsupportedStreamStateTransition
    {
        return operations.obsolete(streamReservation);
    }

}
