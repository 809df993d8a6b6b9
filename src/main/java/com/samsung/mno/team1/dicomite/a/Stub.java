package com.samsung.mno.team1.dicomite.a;

/**
 * Package-private, with a no-argument constructor and no other members.
 */
class Stub {
    
    //empty constructor
    Stub() {
    }
}
