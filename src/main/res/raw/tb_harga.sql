INSERT OR REPLACE INTO tb_hargasatuan (id, nama, satuan, hargasatuan) VALUES ('L.01', 'Pekerja', 'OH', 100000);
INSERT OR REPLACE INTO tb_hargasatuan (id, nama, satuan, hargasatuan) VALUES ('L.02', 'Tukang batu', 'OH', 120000);
INSERT OR REPLACE INTO tb_hargasatuan (id, nama, satuan, hargasatuan) VALUES ('L.03', 'Mandor', 'OH', 150000);
INSERT OR REPLACE INTO tb_hargasatuan (id, nama, satuan, hargasatuan) VALUES ('M.01', 'Batu belah 15/20', 'm3', 250000);
INSERT OR REPLACE INTO tb_hargasatuan (id, nama, satuan, hargasatuan) VALUES ('M.02', 'Batu pecah 2/3', 'm3', 300000);
INSERT OR REPLACE INTO tb_hargasatuan (id, nama, satuan, hargasatuan) VALUES ('M.03', 'Pasir urug', 'm3', 180000);
INSERT OR REPLACE INTO tb_hargasatuan (id, nama, satuan, hargasatuan) VALUES ('M.04', 'Pasir beton', 'm3', 220000);
INSERT OR REPLACE INTO tb_hargasatuan (id, nama, satuan, hargasatuan) VALUES ('M.05', 'Aspal', 'kg', 14000);
