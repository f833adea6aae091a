/*
 * Progress of a car command: sent to the car (CARCONTROL_SENDED), then carried out
 * (CARCONTROL_SUCESS); status 1 is success.
 */
package ctrl;

public class CarControlResult {
    public static final int CARCONTROL_SENDED = 1;
    public static final int CARCONTROL_SUCESS = 2;
    public long carId;
    public int instruction;
    public int currentProcess;
    public int status;

    public CarControlResult(long carId, int instruction, int currentProcess, int status) {
        this.carId = carId;
        this.instruction = instruction;
        this.currentProcess = currentProcess;
        this.status = status;
    }
}
