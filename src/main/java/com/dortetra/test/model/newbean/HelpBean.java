/*
 * Holds two int values, total_running and help, each read and written through a plain getter and
 * setter pair; both start at 0.
 */
package com.dortetra.test.model.newbean;

public class HelpBean {

    private int total_running;
    private int help;

    public int getTotal_running() {
        return total_running;
    }

    public void setTotal_running(int total_running) {
        this.total_running = total_running;
    }

    public int getHelp() {
        return help;
    }

    public void setHelp(int help) {
        this.help = help;
    }
}
