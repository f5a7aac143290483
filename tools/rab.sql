-- Builds src/main/assets/rab.db: sqlite3 src/main/assets/rab.db < tools/rab.sql (from the project root)
CREATE TABLE tb_proyek (idproyek INTEGER PRIMARY KEY AUTOINCREMENT, proyek TEXT, lokasi TEXT, anggaran REAL);
CREATE TABLE tb_pekerjaan (idpekerjaan INTEGER PRIMARY KEY AUTOINCREMENT, jenis TEXT, idproyek INTEGER, ukuran TEXT, volume REAL, bundle BLOB);
CREATE TABLE tb_rab (idpekerjaan INTEGER, kode_sni TEXT, vol_rab REAL);
CREATE TABLE tb_hargasatuan (id TEXT PRIMARY KEY, nama TEXT NOT NULL, satuan TEXT, hargasatuan REAL);
-- The analysis of each code: how much of each priced item one unit of work takes.
CREATE TABLE tb_analisa (kode_sni TEXT, id TEXT, koefisien REAL);
CREATE VIEW v_rab AS
    SELECT p.idproyek, r.idpekerjaan, h.nama AS jenis, r.kode_sni, r.vol_rab, h.satuan, a.koefisien, h.hargasatuan
    FROM tb_rab r
    JOIN tb_pekerjaan p ON p.idpekerjaan = r.idpekerjaan
    JOIN tb_analisa a ON a.kode_sni = r.kode_sni
    JOIN tb_hargasatuan h ON h.id = a.id;
.read src/main/res/raw/tb_harga.sql
INSERT INTO tb_analisa VALUES
    ('membersihkan.rumput', 'L.01', 0.04), ('membersihkan.rumput', 'L.03', 0.004),
    ('membersihkan.parit', 'L.01', 0.1), ('membersihkan.parit', 'L.03', 0.01),
    ('LPB.telford', 'L.01', 0.6), ('LPB.telford', 'L.02', 0.2), ('LPB.telford', 'L.03', 0.06),
    ('LPB.telford', 'M.01', 1.2), ('LPB.telford', 'M.03', 0.3),
    ('LAPEN.sawurpasir', 'L.01', 0.08), ('LAPEN.sawurpasir', 'L.02', 0.02), ('LAPEN.sawurpasir', 'L.03', 0.008),
    ('LAPEN.sawurpasir', 'M.02', 0.07), ('LAPEN.sawurpasir', 'M.04', 0.01), ('LAPEN.sawurpasir', 'M.05', 6),
    ('SHEET.2cmjadi', 'L.01', 0.05), ('SHEET.2cmjadi', 'L.03', 0.005),
    ('SHEET.2cmjadi', 'M.04', 0.025), ('SHEET.2cmjadi', 'M.05', 2.5);
